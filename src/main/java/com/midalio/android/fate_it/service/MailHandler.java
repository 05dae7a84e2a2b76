package com.midalio.android.fate_it.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.ReplyID;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.MailDetailTask;
import com.midalio.android.fate_it.utils.AppUtils;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.List;
import java.util.Random;

/**
 * @ClassName: MailHandler
 * @Description: 邮件事件处理
 */
class MailHandler extends Handler {
    /**
     * Runs on the looper of the thread that creates it. All state it reads and writes (replyIds,
     * loginUid, context) belongs to the owning DailyTaskHandler.
     */
    MailHandler(DailyTaskHandler dailyTaskHandler) {
        service = dailyTaskHandler;
    }

    final DailyTaskHandler service;

    @Override
    public void handleMessage(Message message) {
        Bundle data = message.getData();
        // Codes: 1 is the result of a send, 7 is a fetched mail list, and 6000 is one mail from
        // that list, which case 7 posts back to this handler.
        switch (message.what) {
            case 1:
                // Only an "aors" value of 0 is handled. Any other value reaches the break with
                // nothing done.
                if (data.getInt("aors") == 0) {
                    String userId = data.getString("uid");
                    String body = data.getString("_data");
                    int whatPos = data.getInt("type");
                    // Bodies of two characters or fewer are dropped without parsing.
                    if (body != null && body.length() > 2) {
                        try {
                            ResponseParser parser = new ResponseParser();
                            ApiResponse info = parser.parseSendResult(body);
                            String subject = info.getMessage();
                            long sendTime = info.getTime();
                            // Today's compact date as an int, stored with each reply id. A
                            // non-numeric date throws here, and the catch below ends the message
                            // with nothing saved.
                            int time = Integer.parseInt(TimeUtil.getCompactDateString());

                            boolean match = false;
                            // A mail id already in replyIds means this result was handled before.
                            // Returning keeps the contact type, reply id and mail from being
                            // written twice. Ids are compared as strings because ReplyID holds
                            // them that way.
                            for (ReplyID replyID : service.replyIds) {
                                if (replyID.getMailId().equals("" + info.getMsgId())) {
                                    match = true;
                                    break;
                                }
                            }
                            if (match) return;

                            // The contact type written equals whatPos for 1 to 10. Any other value
                            // skips this update, but the reply id and mail are still saved.
                            switch (whatPos) {
                                case 1:
                                    UserDao.getInstance().updateContactType(service.loginUid, userId, 1);
                                    break;
                                case 2:
                                    UserDao.getInstance().updateContactType(service.loginUid, userId, 2);
                                    break;
                                case 3:
                                    UserDao.getInstance().updateContactType(service.loginUid, userId, 3);
                                    break;
                                case 4:
                                    UserDao.getInstance().updateContactType(service.loginUid, userId, 4);
                                    break;
                                case 5:
                                    UserDao.getInstance().updateContactType(service.loginUid, userId, 5);
                                    break;
                                case 6:
                                    UserDao.getInstance().updateContactType(service.loginUid, userId, 6);
                                    break;
                                case 7:
                                    UserDao.getInstance().updateContactType(service.loginUid, userId, 7);
                                    break;
                                case 8:
                                    UserDao.getInstance().updateContactType(service.loginUid, userId, 8);
                                    break;
                                case 9:
                                    UserDao.getInstance().updateContactType(service.loginUid, userId, 9);
                                    break;
                                case 10:
                                    UserDao.getInstance().updateContactType(service.loginUid, userId, 10);
                                    break;
                            }

                            // The in-memory list and the database get the same id, so the
                            // duplicate check above matches what is stored.
                            service.replyIds.add(new ReplyID(service.loginUid, "" + info.getMsgId(), time));
                            UserDao.getInstance().addReplyId(service.loginUid, "" + info.getMsgId(), time);

                            Mail_Info mail_info = new Mail_Info();
                            mail_info.setLoginId(service.loginUid);
                            mail_info.setOtherId(userId);
                            mail_info.setContent(subject);
                            mail_info.setDate(time);
                            mail_info.setLastTime(String.valueOf(sendTime));
                            // whatPos is passed through as the mail type.
                            UserDao.getInstance().saveMail(service.getMailKey(service.loginUid, userId), mail_info, whatPos);

                            // After saving, the detail for userId is fetched, and the owning
                            // service receives the result as listener.
                            String url = MailDetailTask.buildUrl(userId);
                            MailDetailTask task = new MailDetailTask(service.context, url, userId);
                            task.setListener(service);
                            task.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;
            case 7:
                if (data.getInt("type") == 0) {//获得邮件列表成功
                    // With no login uid yet, it is taken from the "auth" setting: the part before
                    // the first '%', used only if numeric.
                    if (service.loginUid == null) {
                        String auth = AppCtx.getString2("auth");
                        if (auth != null && !"".equals(auth)) {
                            String[] split = auth.split("%");
                            if (split.length < 1) return;
                            if (AppUtils.isNumeric(split[0]))
                                service.loginUid = split[0];
                        }
                    }
                    // Without a login uid nothing below runs, not even the date stamp.
                    if (service.loginUid == null || "".equals(service.loginUid)) return;
                    String date = TimeUtil.getCompactDateString();
                    // Written under "<uid>data" before parsing, so it is stored even if parsing
                    // fails.
                    AppCtx.putString(service.loginUid + "data", date);
                    String body = data.getString("_data");
                    ResponseParser parser = new ResponseParser();
                    try {
                        List<Mail_Info> list = parser.parseMails(body);
                        if (list != null && list.size() >= 1) {
                            long time = 0;
                            // Each mail is re-posted as message 6000, with delays of 3000, 6000,
                            // 9000 ms and so on. Five mails therefore arrive over 15 s.
                            for (int i = 0; i < list.size(); i++) {
                                Mail_Info info = list.get(i);
                                Message message2 = service.handler.obtainMessage();
                                message2.what = 6000;
                                Bundle bundle = new Bundle();
                                // sendTime is the mail time plus 0 to 59, so a time of "1000"
                                // gives 1000 to 1059. A non-numeric time throws and ends the loop;
                                // mails already posted still arrive.
                                long random = new Random().nextInt(60);
                                time = time + 3000;
                                info.setLastTime("" + (random + Long.parseLong(info.getLastTime())));
                                bundle.putParcelable("Mail_Info", info);
                                message2.setData(bundle);
                                // Sending through this handler makes it the target, so case 6000
                                // below receives the message.
                                sendMessageDelayed(message2, time);
                                // Type 9 is set at once and written again when the delayed message
                                // arrives.
                                UserDao.getInstance().updateContactType(service.loginUid, info.getOtherId(), 9);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 6000: {
                Mail_Info mail_info = data.getParcelable("Mail_Info");
                // Messages with no mail or no sender uid are dropped.
                if (mail_info == null || TextUtils.isEmpty(mail_info.getOtherId())) return;

                UserDao.getInstance().updateContactType(service.loginUid, mail_info.getOtherId(), 9);
                for (ReplyID replyID : service.replyIds) {
                    if (replyID.getMailId().equals(mail_info.getMailId())) {
                        return;
                    }
                }

                // Same day stamp as in case 1, stored with the reply id.
                int time = Integer.parseInt(TimeUtil.getCompactDateString());
                service.replyIds.add(new ReplyID(service.loginUid, "" + mail_info.getMailId(), time));
                UserDao.getInstance().addReplyId(service.loginUid, "" + mail_info.getMailId(), time);
                // Type -1, unlike the whatPos passed for send results.
                UserDao.getInstance().saveMail(service.getMailKey(service.loginUid, mail_info.getOtherId()), mail_info, -1);
            }
            break;
        }
    }
}
