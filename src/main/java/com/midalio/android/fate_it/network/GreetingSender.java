/*
 * Sends a greeting to one user after checking the current profile, and reports the outcome to a
 * GreetingListener. greet rejects an empty nickname, either of two fixed nicknames, or avatar
 * status 2, and opens the matching screen when showToast is set. Otherwise sendGreeting handles
 * it: for kefu senders with an incomplete profile it stores the greeting locally, and in all other
 * cases it sends it through ChatManager, where GreetingSendCallback handles the reply. onSuccess
 * and onFailure serve the TaskListener path: they parse a server status and store the sent message
 * on success.
 */
package com.midalio.android.fate_it.network;

import android.content.Context;

import com.chatservice.android.client.ChatManager;
import com.chatservice.android.service.NetData;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Message_List;
import com.midalio.android.fate_it.bean.ResponseStatus;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.data.cache.AppInitializer;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.MailListController;
import com.midalio.android.fate_it.utils.MailNotifier;
import com.midalio.android.fate_it.utils.TimeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GreetingSender implements TaskListener {
    Context context;
    Integer userId;
    boolean kefu;
    /**
     * Assigned only from the task in onSuccess.
     */
    private ResponseTask request;
    GreetingListener listener;
    /**
     * Stays 0 unless a constructor that takes kefuId is used; it is sent as "kf" only for kefu
     * greetings.
     */
    private int kefuId;
    private String extraText = "", extraInfo = "";
    /**
     * When true, a kefu greeting goes over the network even if the profile is incomplete.
     */
    private boolean silent = false;
    Object tag;
    /**
     * When false, greet reports failures to the listener without opening the profile editor or
     * avatar upload screen.
     */
    private boolean showToast = true;

    public GreetingSender(Context context, int userId, boolean kefu) {
        this.context = context;
        this.userId = userId;
        this.kefu = kefu;
    }

    public GreetingSender(Context context, int userId, boolean kefu, int kefuId) {
        this.context = context;
        this.userId = userId;
        this.kefu = kefu;
        this.kefuId = kefuId;
    }

    public GreetingSender(Context context, int userId, boolean kefu, int kefuId, boolean silent) {
        this.context = context;
        this.userId = userId;
        this.kefu = kefu;
        this.kefuId = kefuId;
        this.silent = silent;
    }

    public GreetingSender(Context context, int userId, boolean kefu, String first_message, String first_group) {
        this.context = context;
        this.userId = userId;
        this.kefu = kefu;
        this.extraText = first_message;
        this.extraInfo = first_group;
    }

    private void sendGreeting() {
        String fromId = AppCtx.getString2(AppCtx.KEY_UID);
        JSONObject jsonObject = new JSONObject();
        // The same curMId is used on both branches below: as "m" in the payload, or as the message
        // id of the local copy.
        String content = "您好,我对您的眼缘不错！", curMId = String.valueOf(ChatManager.getInstance().nextMessageId());
        // Server time, not device time, stamps the message.
        long timestamp = ChatManager.getInstance().getServerTime();
        try {
            jsonObject.put("fid", fromId);
            JSONArray array = new JSONArray();
            array.put(userId);
            jsonObject.put("mtp", 3);
            jsonObject.put("tid", array);
            jsonObject.put("m", curMId);
            jsonObject.put("mct", content);
            jsonObject.put("d", timestamp);
            jsonObject.put("mv", 5);
            // Kefu greetings add "j" = 1 and the kefu id; ordinary greetings carry neither.
            if (kefu) {
                jsonObject.put("j", 1);
                jsonObject.put("kf", kefuId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Customer-service greetings from incomplete profiles are stored locally only
        if (kefu && !UserManager.getInstance().getProfile().isProfileComplete() && !silent) {
            Message_List message = new Message_List();
            message.setContent("您好,我对您的眼缘不错！");
            message.setFromId(fromId);
            message.setTime(timestamp);
            message.setToId(userId + "");
            message.setMailType(1);
            message.setMessageId(curMId);
            MailListController.getInstance(context).postMessage(message);
            MailNotifier.getInstance().addSlot(userId);
            // This local branch reports success at once, with no server reply.
            if (listener != null) {
                listener.onResult(kefu, userId);
            }
            UserManager.getInstance().addTag(userId + "");
        } else {
            // The result arrives later in GreetingSendCallback. curMId is passed as its messageId,
            // so the stored copy matches the sent one.
            NetData netData = new NetData(fromId, 3, jsonObject.toString());
            ChatManager.getInstance().send(netData, new GreetingSendCallback(this, fromId, timestamp, curMId));
        }
    }

    /**
     * Checks run in order, nickname first and then avatar status; only a profile that passes both
     * reaches sendGreeting.
     */
    public void greet() {
        String nickname = UserManager.getInstance().getProfile().getNickname();
        // A null nickname is treated as empty, so it fails the check below.
        if (nickname == null) {
            nickname = "";
        }
        // An empty string and the two fixed nicknames fail; any other string passes.
        if (!"".equals(nickname) && !"帅哥".equals(nickname) && !"美女".equals(
                nickname)) {
            // Avatar status 2 blocks the greeting with failure code 2.
            if (UserManager.getInstance().getProfile().getAvatarStatus()
                    == 2) {
                if (listener != null) {
                    listener.onFailure(2, "您的头像被拒绝，请重新上传头像，通过审核后才能继续打招呼", tag);
                }
                if (showToast) {
                    ActivityNavigator.openNoHeadUpload
                            (context);
                }
                return;
            } else {
                sendGreeting();
                return;
            }
        }
        // Reached only when the nickname check fails; failure code 2 is used for both profile
        // problems.
        if (listener != null) {
            listener.onFailure(2, "请修改昵称", tag);
        }
        if (showToast) {
            ActivityNavigator.openProfileEditor(context);
        }
    }

    /**
     * Called with a ResponseTask, whose raw response is read twice: once for the lottery screen
     * and once for parsing.
     */
    @Override
    public void onSuccess(BaseTask task) {
        request = (ResponseTask) task;
        ActivityNavigator.openLottery(context, request.notifySuccess());
        ResponseParser responseParser = new ResponseParser();
        ResponseStatus responseStatus = new ResponseStatus();
        try {
            // On a parse failure the exception is dropped and the default ResponseStatus is used.
            responseStatus = responseParser.parseStatusResultRaw(request.notifySuccess());
        } catch (Exception e) {
        }

        UserManager userManager = UserManager.getInstance();
        // Nothing below runs when the status num or the profile's partner id is "0"; a null num
        // still passes this check.
        if (!"0".equals(responseStatus.getNum()) && !"0".equals(userManager.getProfile().getPartnerId())) {
            // When num equals the partner id, the user is added to the pending ids.
            if (("" + responseStatus.getNum()).equals(userManager.getProfile().getPartnerId())) {
                userManager.addPendingId(userId + "");
            }
            if (request != null) {
                // Success from a non-service user reports false; success from a service user
                // reports true and calls onGreeted; failure passes on the server's error number
                // and message. Each listener call, and the action record, needs a listener.
                if (responseStatus.isSuccess() && !responseStatus.isServiceUser()) {
                    if (listener != null) {
                        FateApiClient.getInstance().recordActionWithData(context, 6, "" + userId);
                        listener.onResult(false, userId);
                    }
                } else if (responseStatus.isSuccess() && responseStatus.isServiceUser()) {
                    if (listener != null) {
                        FateApiClient.getInstance().recordActionWithData(context, 6, "" + userId);
                        listener.onResult(true, userId);
                        AppInitializer.getInstance().onGreeted(userId
                                + "");
                    }
                } else if (!responseStatus.isSuccess()) {
                    if (listener != null) {
                        listener.onFailure(responseStatus.getErrorNum(), responseStatus.getMsg(), tag);
                    }
                }
            }

            // The stored copy is written on any success, whether or not a listener is set.
            if (responseStatus.isSuccess()) {
                Message_List list = new Message_List();
                list.setContent(responseStatus.getContent());
                list.setFromId(userManager.getProfile().getUid() + "");
                // A positive server timestamp becomes the message time and id. Otherwise the current
                // Unix seconds are used as both the timestamp and the id.
                if (responseStatus.getTime() > 0) {
                    list.setTime(responseStatus.getTime());
                } else {
                    list.setTime(TimeUtil.currentUnixSeconds());
                }
                list.setToId(userId + "");
                list.setMailType(1);
                if (responseStatus.getTime() > 0) {
                    list.setMessageId(responseStatus.getTime() + "");
                } else {
                    list.setMessageId(TimeUtil
                            .currentUnixSeconds() + "");
                }
                MailListController.getInstance(context).postMessage(list);
            }
        }
    }

    /**
     * Any task failure is reported as code 0 with a fixed message.
     */
    @Override
    public void onFailure(BaseTask task, Exception e) {
        if (listener != null) {
            listener.onFailure(0, "网络连接失败", tag);
        }
    }

    public void setListener(GreetingListener listener) {
        this.listener = listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }
}
