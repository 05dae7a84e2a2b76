package com.midalio.android.fate_it.ui;

import android.os.Handler;
import android.os.Message;

import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.utils.MailNotifier;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.List;
import java.util.Map;

/**
 * 2: the next user of messageCache says hi (through MailNotifier); 3: the next user of
 * messageHistory follows me.
 */
class DelayedHandler extends Handler {
    final MainAct activity;

    DelayedHandler(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        List list = msg.what == 2 ? activity.messageCache : activity.messageHistory;
        if (list != null && !list.isEmpty()) {
            String uid = String.valueOf(((Map) list.remove(0)).get("uid"));
            if (msg.what == 2) {
                MailNotifier.getInstance().addSlot(Integer.parseInt(uid));
            } else {
                UserDao.getInstance().saveFollower(activity.userId, uid, TimeUtil.currentUnixSeconds(), 0);
                activity.scrollLayout.refresh();
            }
        }
    }
}
