/*
 * Handles the chat server's reply to a follow notice sent by FollowAction. The reply content is
 * parsed as JSON and its s field decides the outcome. An s of 0 updates the follow table in the
 * direction given by mode and reports success; -3 or -10 attempts a chat login with the stored
 * profile and then reports failure; any other value reports failure.
 */
package com.midalio.android.fate_it.network;

import com.chatservice.android.client.ChatManager;
import com.chatservice.android.client.MessageListener;
import com.chatservice.android.service.NetData;
import com.lflibrary.android.designpattern.observer.Message;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.HashUtil;
import com.midalio.android.fate_it.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FollowCallback implements MessageListener {
    final FollowAction owner;
    final int mode;

    FollowCallback(FollowAction owner, int mode) {
        super();
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onMessage(Message message) {
        NetData netData = (NetData) message.data;
        try {
            String _str = netData.getContent();
            JSONObject json = new JSONObject(_str);
            // optInt gives 0 when s is missing or not a number, so a reply without s counts as
            // success.
            int s = json.optInt("s");
            if (s == 0) {
                if (mode == 1) {
                    UserDao.getInstance().addFollow(AppCtx.getString2(AppCtx.KEY_UID),owner.userId, Long.parseLong(TimeUtil.currentTimestampString()));
                } else {
                    UserDao.getInstance().removeFollow(AppCtx.getString2(AppCtx.KEY_UID),owner.userId);
                }
                if (owner.listener != null) {
                    owner.listener.onSuccess(mode, owner.payload);
                    // The lottery screen opens only when a listener is set, and it receives the
                    // whole reply text.
                    ActivityNavigator.openLottery(owner.context, _str);
                }
            }else if(s==-3||s==-10){
                // 重新登录聊天服务
                try {
                    ChatManager.getInstance().login(String.valueOf(UserManager.getInstance().getProfile().getUid()),
                            HashUtil.hash(UserManager.getInstance().getProfile().getPassword()));
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (owner.listener != null) {
                    owner.listener.onFailure(mode, owner.payload);
                }

            }
            else {
                if (owner.listener != null) {
                    owner.listener.onFailure(mode, owner.payload);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
