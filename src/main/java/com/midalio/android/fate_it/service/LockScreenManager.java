/*
 * Handles chat and mail pushes, database callbacks and stats reporting for a background service.
 * init must run first: it stores the service and context, subscribes to codes 10102, 10103 and
 * 10106 on MessageCenter, and adds a callback to UserDao; unregister removes both. Each push is
 * parsed, acknowledged over ChatManager and saved through UserDao, and UserDao events come back
 * through ServiceCallback to MessageHandler. MessageHandler then calls back into runMailTask,
 * runMailWakeTask, showIncomingMail or showNotification here, and it reads and writes userId,
 * lastMessage and isOfflineMsg. handleStart reports online state and any stored behaviour string
 * to stats endpoints.
 */
package com.midalio.android.fate_it.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.chatservice.android.client.ChatManager;
import com.chatservice.android.service.NetData;
import com.lflibrary.android.designpattern.observer.MessageCenter;
import com.lflibrary.android.designpattern.observer.Message;
import com.lflibrary.android.designpattern.observer.MessageListener;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.db.ApiCallback;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.Message_List;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.json.store.PrefsStore;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.MailDetailTask;
import com.midalio.android.fate_it.network.MailInfoTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.ui.Wake_LockAct;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.AppUtils;
import com.midalio.android.fate_it.utils.NetworkHelper;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LockScreenManager implements MessageListener, RequestListener,
        TaskListener {

    /**
     * Both this id and id 100 are cancelled before any mail is shown, so at most one such
     * notification stays visible.
     */
    public int notifyId = 101;
    private BaseService service;
    private Context context;
    private FateApiClient accountManager;
    /**
     * Package-private because MessageHandler reads it; loadUserId fills it lazily, and it stays
     * null or empty until a uid can be found.
     */
    String userId = null;
    private NotificationManager notificationManager;
    /**
     * Created once on first use and reused, with the URL, params and request code set again on
     * each call.
     */
    private RequestBuilder onlineRequest;
    private RequestBuilder bRequest;

    /**
     * The same instance is added in init and removed in unregister, so it must not be replaced
     * between those calls or removal will miss it.
     */
    private ApiCallback callback = new ServiceCallback(LockScreenManager.this);

    /**
     * MessageHandler compares the incoming message to this by reference and skips it when they are
     * the same object.
     */
    Message_List lastMessage = new Message_List();
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this manager.
     */
    Handler handler = new MessageHandler(this);
    /**
     * Builds profile params with an online flag, encrypts them with encryptDes, URL-encodes the
     * result and posts it as "hash" to statsBase + "S" with request code 3. onSuccess ignores code
     * 3, and any exception is printed and swallowed.
     */
    private void reportOnlineStatus(int online) {
        try {
            String auth = null;
            // The stored auth value is split on "%", and the first part is used only if there are
            // at least two parts: "123%xyz" gives "123", but "123" alone leaves auth null.
            String strUid = AppCtx.getString2("auth");
            if (strUid != null && !strUid.equals("")) {
                String[] authResult = strUid.split("%");
                if (authResult.length > 1) {
                    auth = authResult[0];
                }
            }

            // sex stays 0 unless the stored gender matches one of the two literals, which map to 1
            // and 2.
            int sex = 0;
            String gender = AppCtx.getString2("user_sex");
            if ("男".equals(gender)) {
                sex = 1;
            } else if ("女".equals(gender)) {
                sex = 2;
            }

            if (this.onlineRequest == null) {
                this.onlineRequest = RequestBuilder.create(this.context).setRequestType(1).setCallback(this);
            }

            String dataStr = accountManager.buildProfileParams(context, auth, sex) + "&online=" + online;
            // URL-encoded because the encrypted text travels as a form parameter.
            String hash = URLEncoder.encode(accountManager.encryptDes(dataStr, "CHANGEME"), "UTF-8");
            this.onlineRequest.setUrl(accountManager.statsBase + "S");
            Map<String, Object> maps = new HashMap<>();
            maps.put("hash", hash);
            this.onlineRequest.setPostParams(maps);
            this.onlineRequest.setRequestCode(3);
            this.onlineRequest.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Raw content of the last handled 10102 or 10103 push; an identical repeat is dropped. It
     * starts as "" so the first push always passes the check.
     */
    private String lastContent = "";
    /**
     * Set true only when code 10103 is handled and false for 10102; MessageHandler skips the
     * database update for repeat mail while it is true.
     */
    Boolean isOfflineMsg = false;
    /**
     * Parses a chat push, builds an unread Message_List, acknowledges it with command 102, then
     * saves it through UserDao as kind 1. Keys "tid", "d", "mct" and "mt" must be present, because
     * toString is called on each, and "d" must parse as a long.
     */
    private void handleChatEvent(String s,int isPop) {
        ResponseParser resonpse = new ResponseParser();
        Map<String, Object> obj = resonpse.parseChatMessage(s);
        int uploadtype = -1;
        // With no "ut" key, uploadtype stays -1 and the message is treated as a normal, non-system
        // one.
        if (obj.get("ut") != null) {
            uploadtype = Integer.parseInt(obj.get("ut").toString());
        }

        Message_List letter = new Message_List();
        letter.setTargetId(obj.get("tid").toString());
        letter.setTime(Long.parseLong(obj.get("d").toString()));
        letter.setContent(obj.get("mct").toString());
        letter.setTimeString(obj.get("mt").toString());
        letter.setStatus(0);
        String fromId = "";
        // uploadtype 2 marks a system message stored under sender "-2". Here "ht" must be present,
        // and "fid" is passed on separately only when ht is not 2; otherwise fromId stays "".
        if (uploadtype == 2) {
            int httpType = Integer.parseInt(obj.get("ht").toString());
            if (httpType != 2) {
                if (obj.get("fid") != null) {
                    fromId = obj.get("fid").toString();

                }
            }
            letter.setSystem(true);
            letter.setFromId("-2");
        } else {
            letter.setSystem(false);
            // Non-system messages require "fid"; a missing key throws on toString.
            letter.setFromId(obj.get("fid").toString());

        }

        // The acknowledgement reuses the raw "d" value and is sent before the message is saved.
        sendAck(obj.get("d").toString(), 102);
        // The query selects the one conversation row for this user and the letter's other party;
        // saveMessage receives it as text.
        String dataBaseName = buildLetterSql(userId, letter.getOtherId());

        UserDao.getInstance().saveMessage(1, dataBaseName, letter, fromId,isPop);
    }
    /**
     * Works like handleChatEvent for mail pushes: the letter is always non-system with category 1,
     * it is acknowledged with command 106, and it is saved as kind 2 with an empty fromId. Here
     * "fid" is required.
     */
    private void handleMailEvent(Map<String, Object> obj, String s,int isPop) {
        Message_List letter = new Message_List();
        letter.setTargetId(obj.get("tid").toString());
        letter.setTime(Long.parseLong(obj.get("d").toString()));
        letter.setContent(obj.get("mct").toString());
        letter.setFromId(obj.get("fid").toString());
        letter.setTimeString(obj.get("mt").toString());
        letter.setStatus(0);
        letter.setCategory(1L);
        letter.setSystem(false);
        sendAck(obj.get("d").toString(), 106);
        String dataBaseName = buildLetterSql(userId, letter.getOtherId());
        UserDao.getInstance().saveMessage(2, dataBaseName, letter, "",isPop);
    }
    /**
     * Finds this app's process among the running processes and reports whether its importance is
     * IMPORTANCE_FOREGROUND. If no process matches the package name, it returns true.
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
    /**
     * Does nothing once userId is set. It prefers the stored KEY_UID; otherwise it takes the first
     * "%" part of the auth value if that part is numeric. Unlike reportOnlineStatus, a single part
     * is accepted here: "123" gives "123", while "abc%x" leaves userId empty.
     */
    private void loadUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = AppCtx.getString2(AppCtx.KEY_UID);
            if (TextUtils.isEmpty(userId)) {
                String strUid = AppCtx.getString2("auth");
                if (strUid != null && !strUid.equals("")) {
                    String[] authResult = strUid.split("%");
                    if (authResult.length >= 1 && AppUtils.isNumeric(authResult[0])) {
                        userId = authResult[0];
                    }
                }
            }
        }
    }
    /**
     * Reads a behaviour string stored under auth + KEY_BEHAVIOR and, only if it is non-empty,
     * posts it encrypted to statsBase + "B/B" with request code 6. When auth is null, string
     * concatenation makes the key start with "null".
     */
    private void sendBackgroundStatus() {
        try {
            String auth = null;
            String strUid = AppCtx.getString2("auth");
            if (strUid != null && !strUid.equals("")) {
                String[] authResult = strUid.split("%");
                if (authResult.length > 1) {
                    auth = authResult[0];
                }
            }

            int sex = 0;
            String gender = AppCtx.getString2("user_sex");

            if ("男".equals(gender)) {
                sex = 1;
            } else if ("女".equals(gender)) {
                sex = 2;
            }

            String b = null;
            try {
                b = PrefsStore.getInstance(this.context)
                        .getString(auth + AppCtx.KEY_BEHAVIOR);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (b != null && !"".equals(b)) {
                if (this.bRequest == null) {
                    this.bRequest = RequestBuilder.create(this.context)
                            .setRequestType(1).setCallback(this);
                }

                String dataStr = accountManager.buildUserParams(context, auth, sex) + "&b=" + b;

                String hash = URLEncoder.encode(
                        accountManager.encryptDes(dataStr, "CHANGEME"), "UTF-8");
                bRequest.setUrl(accountManager.statsBase + "B/B");
                Map<String, Object> maps = new HashMap<>();
                maps.put("hash", hash);
                // The tag carries auth so that onSuccess can rebuild the same preference key and
                // remove the string once it has been sent.
                bRequest.setTag(auth);
                bRequest.setPostParams(maps);
                bRequest.setRequestCode(6);
                bRequest.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends {"s":1,"d":d} as NetData under the given command; callers use 102 for chat and 106 for
     * mail. Nothing is sent when no uid is stored.
     */
    private void sendAck(String d, int cmd) {
        JSONObject json = new JSONObject();
        try {
            json.put("s", 1);
            json.put("d", d);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String loginId = AppCtx.getString2(AppCtx.KEY_UID);
        if (!TextUtils.isEmpty(loginId)) {
            NetData netData = new NetData(loginId, cmd, json.toString());
            ChatManager.getInstance().send(netData);
        }
    }

    // 转义 SQL 字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Doubling each quote keeps the value inside its literal: "O'Neil" becomes "O''Neil". A
        // null input returns null, which concatenation then writes as the text "null".
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Selects up to five letter_list rows for loginId that have unread messages, excluding other
     * party 9999, joined with userprofile. Each row is then joined with per-other_id message data
     * that includes max(time), and rows whose avatar is empty are dropped.
     */
    public String buildChatListSql(String loginId) {
        return "SELECT login_id,otherid,unread_num,days_chat,remark,cuid,nickname,avatar,avatar_status,gender,isOnline,is_vip,ismonthmail,sign,kf_id,content,msg_type,status, d1.time,content_id, age, height, city, distance from " +
                "(SELECT * FROM letter_list "
                + " A1 LEFT JOIN userprofile B1 ON B1.uid=A1.otherid WHERE A1.login_id='"
                + escapeSql(loginId)
                + "' and A1.unread_num > 0 and otherid <> 9999 limit 0,5) AS C1 LEFT JOIN (select other_id,content,max(time) time,msg_type,content_id,status from message_list WHERE login_id='"
                + escapeSql(loginId)
                + "' and other_id <> 9999 group by other_id)  D1 ON C1.otherid=D1.other_id where otherid <> 9999 and avatar <> ''";

    }

    /**
     * Selects the letter_list row for one loginId and otherId pair, joined with that party's
     * userprofile columns; both ids are quote-escaped.
     */
    public String buildLetterSql(String loginId, String otherId) {
        return "SELECT login_id,otherid,unread_num,days_chat,remark,cuid,nickname,avatar,avatar_status,gender,isOnline,is_vip,ismonthmail,sign,kf_id from "
                + "(SELECT * FROM letter_list AS A1"
                + " LEFT JOIN userprofile As B1 ON B1.uid=A1.otherid WHERE A1.login_id='"
                + escapeSql(loginId) + "' and A1.otherid = '" + escapeSql(otherId) + "') AS C1";
    }
    /**
     * Undoes both registrations made in init, so no pushes or UserDao events reach this object
     * afterwards.
     */
    public void unregister() {
        UserDao.getInstance().removeListener(callback);
        MessageCenter.getInstance().unregister(this);
    }
    /**
     * Requests a location first. If the quit-message setting is off or no uid is stored, it
     * reports offline (0). Otherwise it reports online when canShowAd is true and the screen is
     * unlocked. In the remaining case it runs the unread chat-list search and reports 1 only if
     * KEY_IS_POP is above 0. The behaviour upload runs only while the network is connected.
     */
    public void handleStart(Intent intent, int flags, int startId) {
        service.requestLocation();
        String loginId = AppCtx.getString2(AppCtx.KEY_UID);
        if (!AppCtx.getBooleanSetting(AppCtx.KEY_SETTING_QUIT_MESSAGE) || TextUtils.isEmpty(loginId)) {
            // 发送离线在线状态
            reportOnlineStatus(0);
        } else {
            Log.i("aaa", loginId);
            if (AppUtils.canShowAd(AppCtx.getAppContext()) && !AppUtils.isScreenLocked(context)) {
                reportOnlineStatus(1);
                Log.i("aaa", "IsRunningForegroundMe=true");
            } else {
                String searchSql = buildChatListSql(loginId);
                UserDao.getInstance().searchMailList(searchSql);
                if (AppCtx.getLong(AppCtx.KEY_IS_POP) > 0) {
                    // 发送在线状态
                    reportOnlineStatus(1);
                } else {
                    // 发送离线在线状态
                    reportOnlineStatus(0);
                }

            }
        }

        if (NetworkHelper.isNetworkConnected(this.context)) {
            this.sendBackgroundStatus();
        }
    }
    /**
     * Handles only pushes whose NetData user id, compared as a string, equals userId; loadUserId
     * runs first so that userId is filled.
     */
    @Override
    public void onMessage(Message msg) {
        NetData data = (NetData) msg.data;
        loadUserId();
        if (!TextUtils.isEmpty(userId) && userId.equals("" + data.getUserId())) {
            switch (msg.what) {
                // The pop flag given to handleChatEvent is 0 while AppCtx.isReady is false and 1
                // once it is true; isOfflineMsg is left false for this code.
                case 10102:
                    Log.e("chat","ddddddddddddd");
                    if(!lastContent.equals(data.getContent())){
                        if(msg.what == 10103){
                            isOfflineMsg=true;
                        }else{
                            isOfflineMsg=false;
                        }
                        Log.e("Serivce", data.getContent());
                        lastContent = data.getContent();
                        if(!AppCtx.isReady){
                            Log.e("data.getContent()=服务=", ""+data.getContent());
                            handleChatEvent(data.getContent(),0);
                        }else{
                            handleChatEvent(data.getContent(),1);
                        }
                    }

                    break;
                // Same steps as 10102, except that isOfflineMsg is set true before the push is
                // handled.
                case 10103:
                    if(!lastContent.equals(data.getContent())){
                        if(msg.what == 10103){
                            isOfflineMsg=true;
                        }else{
                            isOfflineMsg=false;
                        }
                        Log.e("Serivce", data.getContent());
                        lastContent = data.getContent();
                        if(!AppCtx.isReady){
                            Log.e("data.getContent()=服务=","" + data.getContent());
                            handleChatEvent(data.getContent(),0);
                        }else{
                            handleChatEvent(data.getContent(),1);
                        }
                    }

                    break;
                // Only mail with "w" equal to 2 is saved. Before AppCtx.isReady, it is saved with
                // pop 0; after that, it is saved with pop 1 only when the app is not in the
                // foreground. A missing "w" key throws on toString.
                case 10106:
                    ResponseParser resonpse2 = new ResponseParser();
                    Map<String, Object> obj2 = resonpse2.parseChatMessage(data.getContent());
                    if (!TextUtils.isEmpty(obj2.get("w").toString())) {
                        if (Integer.parseInt(obj2.get("w").toString()) == 2) {
                            if (!AppCtx.isReady) {
                                handleMailEvent(obj2, data.getContent(),0);
                            } else {
                                //判断是否在后台
                                if(!isAppInForeground(context)){
                                    handleMailEvent(obj2, data.getContent(),1);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Only request code 6, the behaviour upload, is acted on: its tag holds the auth prefix, and
     * the stored behaviour string under that key is removed.
     */
    @Override
    public void onSuccess(RequestResult response) {
        int action = ((SuccessResult) response).getRequestCode();
        ((SuccessResult) response).getRequestCode();
        String result = (String) ((SuccessResult) response).getTag();

        switch (action) {
            case 6:
                try {
                    PrefsStore.getInstance(this.context)
                            .remove(result + AppCtx.KEY_BEHAVIOR);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }
    @Override
    public void onFailure(RequestResult response, Exception ex) {

    }

    /**
     * A finished MailDetailTask is filled and shown through showIncomingMail, and a finished
     * MailInfoTask is parsed and shown through showNotification. A null result or any exception
     * shows nothing.
     */
    @Override
    public void onSuccess(BaseTask task) {
        if (task instanceof MailDetailTask) {
            try {
                MailDetailTask mailTask = (MailDetailTask) task;
                Mail_Info mailInfo = mailTask.fillMailInfo();
                if (mailInfo != null) {
                    this.showIncomingMail(mailInfo);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (task instanceof MailInfoTask) {
            try {
                MailInfoTask mailTask = (MailInfoTask) task;
                Mail_Info mailInfo = mailTask.parseMailInfo();
                if (mailInfo != null) {
                    this.showNotification(mailInfo);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onFailure(BaseTask task, Exception ex) {
    }
    /**
     * Must run before any other call, since most methods use context and accountManager. userId is
     * loaded immediately, so onMessage can match pushes without a second lookup.
     */
    public void init(BaseService service,Context context) {
        this.service = service;
        this.context=context;
        accountManager = FateApiClient.getInstance();
        MessageCenter.getInstance().register(10102, this);
        MessageCenter.getInstance().register(10106, this);
        MessageCenter.getInstance().register(10103, this);
        UserDao.getInstance().addListener(callback);
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

        this.loadUserId();
    }
    /**
     * Fetches details for uid; when done, onSuccess passes the filled Mail_Info to
     * showIncomingMail.
     */
    public void runMailTask(String uid, Mail_Info mailInfo) {
        String strUrlGetMailInfo = MailDetailTask.buildUrl(uid);
        MailDetailTask task = new MailDetailTask(context, strUrlGetMailInfo, uid,
                mailInfo);
        task.setListener(this);

        task.execute();
    }

    /**
     * Uses the same URL as runMailTask but a MailInfoTask, so the result goes to showNotification
     * instead of showIncomingMail.
     */
    void runMailWakeTask(String uid, Mail_Info mailInfo) {
        String strUrlGetMailInfo = MailDetailTask.buildUrl(uid);
        MailInfoTask task = new MailInfoTask(context, strUrlGetMailInfo, uid,
                mailInfo);
        task.setListener(this);

        task.execute();
    }

    /**
     * Returns when the quit-message setting is off or the network is down. Otherwise it clears
     * both notification ids and opens Wake_LockAct only while the screen is locked; when unlocked,
     * nothing is shown. FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
     * non-activity context.
     */
    public void showNotification(Mail_Info msg) {
        if (!AppCtx.getBooleanSetting(AppCtx.KEY_SETTING_QUIT_MESSAGE)
                || !NetworkHelper.isNetworkConnected(context)) {
            return;
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.cancel(notifyId);
        notificationManager.cancel(100);

        if (AppUtils.isScreenLocked(context)) {
            Intent intent = new Intent(context, Wake_LockAct.class);
            intent.putExtra("mail_info", msg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }
    /**
     * Requires an authorized user, the quit-message setting, a network and non-empty content. It
     * records the time in milliseconds under "tLastNotify", clears both ids, then opens the
     * wake-lock screen if the screen is locked and tries the in-app notice otherwise.
     */
    public void showIncomingMail(Mail_Info mailInfo) {
        if (!UserManager.getInstance().isAuthorized()){
            Log.i("aaa","not Login");
            return;
        }
        if (!AppCtx.getBooleanSetting(AppCtx.KEY_SETTING_QUIT_MESSAGE)
                || !NetworkHelper.isNetworkConnected(context)
                || TextUtils.isEmpty(mailInfo.getContent())) {
            return;
        }
        Log.i("aaa","on Show in");

        AppCtx.putLong("tLastNotify", new Date().getTime());
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.cancel(notifyId);
        notificationManager.cancel(100);
        if (AppUtils.isScreenLocked(context)) {
            ActivityNavigator.openWakeLock(context, mailInfo);
        }else{
            //判断是否在后台
            showInAppNotification(mailInfo);
        }
    }
    /**
     * 显示应用内通知
     */
    public void showInAppNotification(Mail_Info mailInfo) {
        // Skips when canShowAd is true or the screen is locked. When called from showIncomingMail
        // the screen is already unlocked, so only canShowAd decides.
        if(AppUtils.canShowAd(AppCtx.getAppContext()) || AppUtils.isScreenLocked(context)){
            return;
        }
        if(mailInfo == null || TextUtils.isEmpty(mailInfo.getContent())){
            return;
        }
        ActivityNavigator.openMailNotify(mailInfo);

    }

}
