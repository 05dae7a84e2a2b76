/*
 * Turns UserDao events forwarded by ServiceCallback into mail UI on the handler's thread. Event 14
 * shows one entry picked at random from a mail list. Event 11 merges a single new message into its
 * Mail_Info, writes letter and message rows when uploadType is 0, and then either shows the mail
 * at once or fetches details first through LockScreenManager. Shared state lives on the outer
 * manager: userId, lastMessage and isOfflineMsg.
 */
package com.midalio.android.fate_it.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.Message_List;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.List;
import java.util.Random;

class MessageHandler extends Handler {
    /**
     * Supplies userId, lastMessage and isOfflineMsg, and receives every show and fetch call.
     */
    final LockScreenManager outer;

    MessageHandler(LockScreenManager LockServiceManager) {
        super();
        this.outer = LockServiceManager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {

        Bundle data = msg.getData();
        Mail_Info uMailInfo = null;
        Message_List message = null;
        String other_id = "";
        int uploadType = 0;
        int acceptType = 0;
        int type = 0;
        switch (msg.what) {
            case 14:
                List<Mail_Info> mailList = data
                        .getParcelableArrayList("mail_list");

                if (mailList != null && mailList.size() > 0) {
                    Random random = new Random();
                    // nextInt(size) gives an index from 0 to size - 1; with three mails, one of 0,
                    // 1 or 2 is shown.
                    int index = random.nextInt(mailList.size());
                    uMailInfo = mailList.get(index);
                    this.outer.showIncomingMail(uMailInfo);
                }
                break;
            case 11:
                uMailInfo = data.getParcelable("mail_list");
                message = data.getParcelable("message");
                other_id = data.getString("matchMakerId");
                uploadType = data.getInt("type");
                acceptType = data.getInt("acceptType");
                // The compact date string is parsed as an int and stored as the letter's date; it
                // must contain only digits, or parseInt throws.
                type = Integer.parseInt(TimeUtil.getCompactDateString());
                // Compared by reference, so only the very same Message_List object as last time is
                // skipped.
                if (this.outer.lastMessage != message) {
                    this.outer.lastMessage = message;
                    // Value 1 is mail and value 2 is micro date; any other acceptType does
                    // nothing, although lastMessage has already been updated.
                    switch (acceptType) {
                        case 1:
                            // 邮件
                            if (TextUtils.isEmpty(uMailInfo.getLoginId())) {
                                // 首次邮件
                                uMailInfo.setLoginId(this.outer.userId);
                                uMailInfo.setOtherId(message.getOtherId());
                                uMailInfo.setUnreadCount(1);
                                uMailInfo.setDate(type);
                                uMailInfo.setContent(message.getContent());
                                uMailInfo.setLastTime(message.getTimeString());
                                uMailInfo.setReadTime(0L);
                                uMailInfo.setStatus(0);
                                uMailInfo.setMsgType(0);
                                if (!TextUtils.isEmpty(other_id)) {
                                    uMailInfo.setMatchMakerId(other_id);
                                } else {
                                    uMailInfo.setMatchMakerId("");
                                }
                                // Only uploadType 0 writes rows here. The message time string must
                                // parse as a long, because it serves as both the time and the
                                // content id.
                                if (uploadType == 0) {
                                    UserDao.getInstance().insertLetter(outer.userId, message.getOtherId(), 1, type, 0);
                                    UserDao.getInstance().insertMessage(outer.userId, Long.parseLong(message.getTimeString()), message.getOtherId(), message.getContent(), message.getTimeString() + "", 0, 0, 0, "0");
                                }
                                // A first mail always fetches details before showing, since the
                                // Mail_Info has no profile fields yet.
                                outer.runMailTask(message.getOtherId(),
                                        uMailInfo);
                            } else {
                                if (uploadType == 0) {
                                    // uploadType 为 1 时 AAMainAct 已把这封信入库并计入未读
                                    uMailInfo.setUnreadCount(uMailInfo.getUnreadCount() + 1);
                                }
                                // With uploadType 0, a stored unread count of 3 becomes 4 before
                                // the row is updated.
                                uMailInfo.setDate(type);
                                uMailInfo.setContent(message.getContent());
                                uMailInfo.setLastTime(message.getTimeString());
                                uMailInfo.setReadTime(0L);
                                uMailInfo.setStatus(0);
                                uMailInfo.setMsgType(0);
                                if (!TextUtils.isEmpty(other_id)) {
                                    uMailInfo.setMatchMakerId(other_id);
                                } else {
                                    uMailInfo.setMatchMakerId("");
                                }
                                // 非首次邮件
                                if (uploadType == 0&&!outer.isOfflineMsg) {
                                    UserDao.getInstance().updateLetter(outer.userId, message.getOtherId(), uMailInfo.getUnreadCount(), type, 0);
                                    UserDao.getInstance().insertMessage(outer.userId, Long.parseLong(message.getTimeString()), message.getOtherId(), message.getContent(), message.getTimeString() + "", 0, 0, 0, "0");
                                }
                                // The Mail_Info login id, not the sender, decides these special
                                // cases: "9999" gets a fixed nickname.
                                if("9999".equals(uMailInfo.getLoginId())){
                                    uMailInfo.setNickname("缘份吧小秘书");
                                }
                                // Login id "-2" or "9999", or an avatar already known, is enough
                                // to show the mail; otherwise runMailTask loads the profile first.
                                if ("-2".equals(uMailInfo.getLoginId())
                                        || "9999".equals(uMailInfo.getLoginId())
                                        || !TextUtils.isEmpty(uMailInfo.getAvatar())) {
                                    // 广播或者微约会不拉取详情
                                    this.outer.showIncomingMail(uMailInfo);
                                } else {
                                    outer.runMailTask(message.getOtherId(),
                                            uMailInfo);

                                }
                            }


                            break;
                        // Mirrors mail, but shows through showNotification or runMailWakeTask,
                        // which only display while the screen is locked. The match maker is always
                        // cleared, isOfflineMsg is not checked, and the letter's last insert
                        // argument is 1 instead of 0.
                        case 2:
                            // 微约会
                            if (TextUtils.isEmpty(uMailInfo.getLoginId())) {
                                // 首次邮件
                                uMailInfo.setLoginId(this.outer.userId);
                                uMailInfo.setOtherId(message.getOtherId());
                                uMailInfo.setUnreadCount(1);
                                uMailInfo.setDate(type);
                                uMailInfo.setContent(message.getContent());
                                uMailInfo.setLastTime(message.getTimeString());
                                uMailInfo.setReadTime(0L);
                                uMailInfo.setStatus(0);
                                uMailInfo.setMsgType(0);
                                uMailInfo.setMatchMakerId("");
                                if (uploadType == 0) {
                                    UserDao.getInstance().insertLetter(outer.userId, message.getOtherId(), 1, type, 1);
                                    UserDao.getInstance().insertMessage(outer.userId, Long.parseLong(message.getTimeString()), message.getOtherId(), message.getContent(), message.getTimeString() + "", 0, 0, 0, "1");
                                }
                                outer.runMailWakeTask(
                                        message.getOtherId(), uMailInfo);
                            } else {
                                // 非首次邮件
                                if (uploadType == 0) {
                                    // uploadType 为 1 时 AAMainAct 已把这封信入库并计入未读
                                    uMailInfo.setUnreadCount(uMailInfo.getUnreadCount() + 1);
                                }
                                uMailInfo.setDate(type);
                                uMailInfo.setContent(message.getContent());
                                uMailInfo.setLastTime(message.getTimeString());
                                uMailInfo.setReadTime(0L);
                                uMailInfo.setStatus(0);
                                uMailInfo.setMsgType(0);
                                uMailInfo.setMatchMakerId("");
                                if (uploadType == 0) {
                                    // daysChat is written one higher than the stored value, for
                                    // example 2 becomes 3.
                                    UserDao.getInstance().updateLetter(outer.userId, message.getOtherId(), uMailInfo.getUnreadCount(), type, uMailInfo.getDaysChat() + 1);
                                    UserDao.getInstance().insertMessage(outer.userId, Long.parseLong(message.getTimeString()), message.getOtherId(), message.getContent(), message.getTimeString() + "", 0, 0, 0, "1");
                                }
                                if ("-2".equals(uMailInfo.getLoginId())
                                        || "9999".equals(uMailInfo.getLoginId())
                                        || !TextUtils.isEmpty(uMailInfo.getAvatar())) {
                                    // 广播或者微约会不拉取详情
                                    this.outer.showNotification(uMailInfo);
                                } else {
                                    outer.runMailWakeTask(message.getOtherId(),
                                            uMailInfo);

                                }
                            }
                            break;
                    }
                }
                break;
            default:
                break;

        }


    }
}
