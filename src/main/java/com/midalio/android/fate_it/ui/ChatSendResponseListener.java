/*
 * Handles the chat server's reply to one outgoing message and applies its effects to the chat
 * activity, the local database and the user profile. A nonzero transport code marks the message
 * with state 2 and stops. Otherwise the reply content is parsed as JSON, and its field s picks the
 * path. Codes -10 and -3 log in to the chat service again, while -4 and unknown codes show a
 * toast. Codes 0 and 2 count as delivered: coins are deducted, the local copy is stored and, in
 * priority mode, notices built from the reply are added to the list. The send time held here lets
 * the stored row be found again.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Handler;

import com.chatservice.android.client.ChatManager;
import com.chatservice.android.client.MessageListener;
import com.chatservice.android.service.NetData;
import com.lflibrary.android.util.StringEncoder;
import com.lflibrary.android.designpattern.observer.Message;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.MessageInfo;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.utils.MailListController;
import com.midalio.android.fate_it.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ChatSendResponseListener implements MessageListener {

    final Mail_Chat_Act activity;
    final String userId;
    final String content;
    final String otherId;
    /**
     * Send time of the message; with self id and other id it locates the DB row updated on each
     * outcome.
     */
    final long time;

    ChatSendResponseListener(Mail_Chat_Act activity, String userId, String content, String otherId, long time) {
        this.activity = activity;
        this.userId = userId;
        this.content = content;
        this.otherId = otherId;
        this.time = time;
    }

    @Override
    public void onMessage(Message message) {
        // A nonzero transport code means no server result arrived. The message gets state 2 both
        // in memory and in the DB, which is the same state used below for server codes other than
        // 0 and 2, and nothing else runs.
        if (message.code != 0) {
            activity.chatHelper.updateMessageState(activity.mailInfo.getOtherId(), userId, content, 2);
            UserDao.getInstance().updateMessage(activity.selfId, otherId, time, 2, -1L);
            return;
        }
        NetData netData = (NetData) message.data;
        // These stay -1 unless priority mode is on and the code is 0. In that case optInt returns
        // 0, not -1, for a missing field, so a parsed priority reply always replaces all three.
        int helpScore = -1;
        int charmScore = -1;
        int priceCompare = -1;
        // This is called before parsing, so it runs for every transport-level success, even when
        // the JSON is invalid or the server code is an error.
        activity.schedulePrompt();
        try {
            JSONObject jsonObj = new JSONObject(netData.getContent());
            // If s is missing or not a number, getInt throws and the catch at the end swallows the
            // error, leaving the message state unchanged.
            int code = jsonObj.getInt("s");
            if (activity.priorityFlag && code == 0) {
                // The content field is itself a JSON string. If it is absent, optString yields an
                // empty string, the JSONObject constructor throws, and all handling below is
                // skipped.
                JSONObject contentObj = new JSONObject(jsonObj.optString("content"));
                charmScore = contentObj.optInt("yanzhi");
                priceCompare = contentObj.optInt("thanNum");
                helpScore = contentObj.optInt("help");
            }
            // Every server code other than 0 and 2 marks the message with state 2 before the
            // switch picks the visible reaction.
            if (code != 0 && code != 2) {
                activity.chatHelper.updateMessageState(activity.mailInfo.getOtherId(), userId, content, 2);
                UserDao.getInstance().updateMessage(activity.selfId, otherId, time, 2, -1L);
            }
            switch (code) {
                // Codes -10 and -3 both log in again with the stored uid turned into a string and
                // the encoded stored password; a login error is only printed.
                case -10:
                    try {
                        ChatManager.getInstance().login((new StringBuilder()).append(UserManager.getInstance().getProfile().getUid()).append("").toString(), StringEncoder.encode(UserManager.getInstance().getProfile().getPassword()));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;

                case -3:
                    try {
                        ChatManager.getInstance().login((new StringBuilder()).append(UserManager.getInstance().getProfile().getUid()).append("").toString(), StringEncoder.encode(UserManager.getInstance().getProfile().getPassword()));
                    } catch (Exception exception1) {
                        exception1.printStackTrace();
                    }
                    break;

                case -4:
                    ToastUtil.showToast(activity.activityContext, "\u53d1\u9001\u5931\u8d25,\u6743\u9650\u4e0d\u8db3\u6216\u4f59\u989d\u4e0d\u8db3");
                    break;

                // Codes 0 and 2 are both treated as delivered and share this block.
                case 0:
                case 2: {
                    // The daily-limit prompt appears only for a non-VIP user of gender 1, and
                    // never when the other id is -2.
                    if (activity.currentUser.getGender() == 1 && !activity.currentUser.isVip() && !otherId.equals("-2")) {
                        activity.showDailyLimit();
                    }
                    int yuanbao = 0;
                    // The yc field is optional; a missing or null value leaves the charge at 0, so
                    // no coins are deducted and no toast appears.
                    if (!jsonObj.isNull("yc")) {
                        yuanbao = jsonObj.getInt("yc");
                    }
                    // coins charged by the server for this message
                    if (yuanbao > 0) {
                        UserInfo userinfo = UserManager.getInstance().getProfile();
                        AppCtx.putBoolean((new StringBuilder("nouse_yb")).append(activity.selfId).append("|").append(activity.mailInfo.getOtherId()).toString(), false);
                        // Example: yc 5 against a balance of 100 leaves 95. It also clears the
                        // flag keyed nouse_yb plus self id, a bar and the other id, records action
                        // 44 and shows a toast containing 5.
                        userinfo.setCoins(userinfo.getCoins() - yuanbao);
                        FateApiClient.getInstance().recordAction(activity.activityContext, 44);
                        ToastUtil.showToast(activity, (new StringBuilder("\u804a\u5929\u6263\u9664")).append(yuanbao).append("Y\u5e01").toString());
                    }
                    // The local copy is stored for codes 0 and 2 whether or not priority mode is
                    // on.
                    activity.sendLocalMessage(otherId, time, content, userId);
                    // When the activity is not sendable and the mail type is 1,
                    // ChatSendRetryRunnable marks the message with state 3 ten seconds later, on
                    // the looper of the thread running this callback.
                    if (!activity.sendable && activity.mailInfo.getMailType() == 1) {
                        (new Handler()).postDelayed(new ChatSendRetryRunnable(this), 10000L);
                    }
                    // Priority notices appear only once, because the flag is cleared here for
                    // gender 2 users; later replies skip this block.
                    if (activity.priorityFlag && activity.currentUser.getGender() == 2) {
                        activity.priorityFlag = false;
                        // Code 2 adds a single type -1 notice holding the server's content text,
                        // or a fixed fallback text when that content is empty, then saves and
                        // sorts it.
                        if (code == 2) {
                            MessageInfo info = new MessageInfo();
                            info.setType(-1);
                            info.setTime(String.valueOf(ChatManager.getInstance().getServerTime()));
                            String s = jsonObj.optString("content");
                            if (!s.equals("")) {
                                info.setContent(s);
                            } else {
                                info.setContent("\u83b7\u53d6\u52a9\u529b\u5931\u8d25\uff01");
                            }
                            activity.messages.add(info);
                            long temptime = ChatManager.getInstance().getServerTime();
                            UserDao.getInstance().insertMessage(activity.selfId, temptime, otherId, info.getContent(), (new StringBuilder()).append(info.getTime()).toString(), 0, info.getType(), 0, "0");
                            activity.sortMessages();
                            UserDao.getInstance().updateLetter(activity.selfId, activity.otherId, 0, -1, -2);
                        } else {
                            // Code 0 with a help score adds a type -2 notice. A score of 0 picks a
                            // fixed text, while a positive score, such as 3, is inserted into the
                            // other text.
                            if (helpScore != -1) {
                                MessageInfo info2 = new MessageInfo();
                                info2.setType(-2);
                                info2.setTime(String.valueOf(ChatManager.getInstance().getServerTime()));
                                if (helpScore == 0) {
                                    info2.setContent("\u4f60\u7684\u5b9d\u8d1d\u52a9\u529b\u4eba\u6570\u8fbe\u6807\uff0c\u6b63\u5728\u6316\u5b9d");
                                } else {
                                    info2.setContent((new StringBuilder("\u606d\u559c\u4f60\u83b7\u53d6\u52a9\u529b\u6210\u529f\uff0c\u4f60\u7684\u5b9d\u8d1d\u52a9\u529b\u8fd8\u5dee")).append(helpScore).append("\u4f4d\u5e05\u54e5").toString());
                                }
                                activity.messages.add(info2);
                                long templong = ChatManager.getInstance().getServerTime();
                                UserDao.getInstance().insertMessage(activity.selfId, templong, otherId, info2.getContent(), (new StringBuilder()).append(info2.getTime()).toString(), 0, info2.getType(), 0, "0");
                            }
                            // The type -3 notice needs both values. A charm score of 0 picks a
                            // fixed text; otherwise both numbers go into the text. Unlike the -2
                            // notice, it is stored in the DB before being added to the list.
                            if (charmScore != -1 && priceCompare != -1) {
                                MessageInfo info3 = new MessageInfo();
                                info3.setType(-3);
                                info3.setTime(String.valueOf(ChatManager.getInstance().getServerTime()));
                                info3.setContent((charmScore != 0) ? (new StringBuilder("\u4f60\u7684\u989c\u503c")).append(charmScore).append("\u5206\uff0c\u8d85\u8fc7\u4e86").append(priceCompare).append("\u540d\u7f8e\u5973").toString() : "\u4f60\u7684\u989c\u503c\u4e0d\u8fbe\u6807\uff0c\u8fd8\u9700\u52aa\u529b\u554a\uff01");
                                long templong = ChatManager.getInstance().getServerTime();
                                UserDao.getInstance().insertMessage(activity.selfId, templong, otherId, info3.getContent(), (new StringBuilder()).append(info3.getTime()).toString(), 0, info3.getType(), 0, "0");
                                activity.messages.add(info3);
                            }
                            // Sorting by time places the new notices among the messages; the list
                            // is then redrawn and scrolled to its last row.
                            activity.sortMessages();
                        }
                        activity.messageAdapter.notifyDataSetChanged();
                        activity.messageList.setSelection(activity.messageList.getCount() - 1);
                        Intent intent = new Intent();
                        intent.putExtra("otherId", otherId);
                        // Result code 203 carries the other id back to whatever started this
                        // activity.
                        activity.setResult(203, intent);
                        // The same letter update runs for the stored uid with the mail record's
                        // other id, and for the activity's self id with its own other id field.
                        UserDao.getInstance().updateLetter(AppCtx.getString(AppCtx.KEY_UID), activity.mailInfo.getOtherId(), 0, -1, -2);
                        UserDao.getInstance().updateLetter(activity.selfId, activity.otherId, 0, -1, -2);
                    }
                    // Outside the priority block, the letter row is updated and the mail list is
                    // queried again, so every delivered message refreshes the list.
                    UserDao.getInstance().updateLetter(AppCtx.getString(AppCtx.KEY_UID), activity.mailInfo.getOtherId(), 0, -1, -2);
                    MailListController.getInstance(activity.activityContext).queryLetterList();
                    break;
                }

                default:
                    // Any other code shows a toast with the code appended; the message already got
                    // state 2 above.
                    ToastUtil.showToast(activity.activityContext, (new StringBuilder("\u53d1\u9001\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5,\u9519\u8bef\u7801\uff1a")).append(code).toString());
                    break;
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
    }
}
