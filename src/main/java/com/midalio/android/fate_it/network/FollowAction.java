/*
 * Sends a follow notice to another user over the chat connection and routes the outcome to a
 * FollowListener. dispatch sends gz 1 for mode 1 and gz 2 for mode 2, and sends nothing for any
 * other mode. sendFollowNotice builds the JSON message and hands it to ChatManager with a
 * FollowCallback, which reads this object's userId, listener, payload and context. As a
 * TaskListener it also reports tasks held in codeTask or statusTask through the same listener.
 */
package com.midalio.android.fate_it.network;

import android.content.Context;

import com.chatservice.android.client.ChatManager;
import com.chatservice.android.service.NetData;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.TimeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowAction implements TaskListener {
    FollowListener listener;
    Context context;
    private RespCodeTask codeTask = null;
    private RespCodeTask statusTask = null;
    private int mode;

    String userId;
    Object payload;

    public FollowAction(Context context,String userId, int mode, Object payload) {
        this.context = context;
        this.mode = mode;
        this.userId = userId;
        if (payload != null)
            setPayload(payload);
    }

    private void sendFollowNotice(int gz) {
        String loginName = AppCtx.getString2(AppCtx.KEY_UID);
        JSONObject object = new JSONObject();
        // The message id and send time come from ChatManager rather than the device; the id goes
        // in m and the time in d.
        String randomMsgId = String.valueOf(ChatManager.getInstance().nextMessageId());
        long sendTime = ChatManager.getInstance().getServerTime();
        try {
            object.put("fid", loginName);
            JSONArray jsonArraytid = new JSONArray();
            jsonArraytid.put(userId);
            object.put("mtp", 5);
            object.put("tid", jsonArraytid);
            object.put("m", randomMsgId);
            // If building this text throws, for example because getProfile returns null, the catch
            // below only logs it, and the message is sent without gz, d and mv.
            object.put("mct", "["+UserManager.getInstance().getProfile().getNickname() + "]刚刚关注了你");
            object.put("gz", gz);
            object.put("d", sendTime);
            object.put("mv", 5);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetData netData = new NetData(loginName, 5, object.toString());
        // The callback's mode is gz, so FollowCallback adds the follow when gz is 1 and removes it
        // otherwise.
        ChatManager.getInstance().send(netData,new FollowCallback(this,gz));
    }


    public void dispatch() {
        if (mode == 1) {
            sendFollowNotice(1);
        } else if (mode == 2) {
            sendFollowNotice(2);
        }
    }

    public void setPayload(Object object) {
        this.payload = object;
    }

    @Override
    public void onSuccess(BaseTask task) {
        // With a codeTask, a respCode of success stores the follow with the current timestamp,
        // records action 8, reports success and opens the lottery screen with the raw response.
        // These steps run only when a listener is set.
        if (codeTask != null) {
            String respCode = codeTask.notifySuccess();
            if ("success".equals(respCode)) {
                if (listener != null) {
                    UserDao.getInstance().addFollow(AppCtx.getString2(AppCtx.KEY_UID),userId, Long.parseLong(TimeUtil.currentTimestampString()));
                    FateApiClient.getInstance().recordActionWithData(context,8,
                            userId);
                    listener.onSuccess(mode, payload);
                    ActivityNavigator.openLottery(context,codeTask.getResponse());
                }
            } else {
                if (listener != null) {
                    listener.onFailure(mode, payload);
                }
            }
        }
        // statusTask follows the same rule but removes the follow and opens no screen.
        if (statusTask != null) {
            if ("success".equals(statusTask.notifySuccess())) {
                if (listener != null) {
                    UserDao.getInstance().removeFollow(AppCtx.getString2(AppCtx.KEY_UID),userId);
                    listener.onSuccess(mode, payload);
                }
            } else {
                if (listener != null) {
                    listener.onFailure(mode, payload);
                }
            }
        }
    }

    @Override
    public void onFailure(BaseTask task, Exception e) {
        if (listener != null) {
            listener.onFailure(mode, payload);
        }
    }

    public void setListener(FollowListener listener) {
        this.listener = listener;
    }

}
