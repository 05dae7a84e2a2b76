/*
 * Handles the chat service's reply to a greeting that GreetingSender sent, reading the sender's
 * context, userId, kefu flag, listener and tag. When the reply is accepted, it opens the lottery
 * screen with the raw reply and posts a local copy of the greeting under the sent message id. It
 * then records action 6 and reports success. Other replies are reported as failure code 0.
 */
package com.midalio.android.fate_it.network;

import com.chatservice.android.client.MessageListener;
import com.chatservice.android.service.NetData;
import com.lflibrary.android.designpattern.observer.Message;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Message_List;
import com.midalio.android.fate_it.data.cache.AppInitializer;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.MailListController;

import org.json.JSONException;
import org.json.JSONObject;

class GreetingSendCallback implements MessageListener {
    final String fromId;
    final GreetingSender sender;
    final long timestamp;
    final String messageId;

    /**
     * messageId holds the id of the sent message, not its text.
     */
    GreetingSendCallback(GreetingSender sender, String fromId, long timestamp, String messageId) {
        this.sender = sender;
        this.fromId = fromId;
        this.timestamp = timestamp;
        this.messageId = messageId;
    }


    @Override
    public void onMessage(Message msg) {
        NetData data = (NetData) msg.data;
        // A non-zero msg.code means the send itself failed, which is reported as failure with code
        // 0.
        if (msg.code == 0) {
            try {
                JSONObject object = new JSONObject(data.getContent());
                // optInt returns 0 when "s" is missing or not a number, so such a reply counts as
                // accepted.
                if (object.optInt("s") == 0) {
                    ActivityNavigator.openLottery(sender.context, data.getContent());
                    Message_List mList = new Message_List();
                    mList.setContent("您好,我对您的眼缘不错！");
                    mList.setFromId(fromId);
                    mList.setTime(timestamp);
                    mList.setToId(sender.userId + "");
                    mList.setMailType(1);
                    mList.setMessageId(messageId);
                    MailListController.getInstance(sender.context).postMessage(mList);
                    FateApiClient.getInstance().recordActionWithData(sender.context, 6, "" + sender.userId);
                    if (sender.listener != null) {
                        sender.listener.onResult(sender.kefu, sender.userId);
                        // onGreeted runs only for kefu greetings and only when a listener is set.
                        if (sender.kefu) {
                            AppInitializer.getInstance().onGreeted(sender.userId + "");
                        }
                    }
                } else {
                    // A rejected reply is reported only when the profile has greeting enabled.
                    if (sender.listener != null && UserManager.getInstance().getProfile().isGreetingEnabled()) {
                        sender.listener.onFailure(0, "打招呼失败", sender.tag);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (sender.listener != null) {
                    sender.listener.onFailure(0, "打招呼失败", sender.tag);
                }
            } catch (Exception e) {
                // Any other exception is only printed, with no further listener call.
                e.printStackTrace();
            }
        } else {
            if (sender.listener != null) {
                sender.listener.onFailure(0, "打招呼失败", sender.tag);
            }
        }
    }
}
