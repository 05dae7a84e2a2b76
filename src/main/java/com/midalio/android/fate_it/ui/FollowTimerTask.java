package com.midalio.android.fate_it.ui;

import android.os.Message;

import java.util.TimerTask;

class FollowTimerTask extends TimerTask {

    final MainAct activity;

    FollowTimerTask(MainAct act) {
        activity = act;
    }

    @Override
    public void run() {
        Message msg = activity.delayHander.obtainMessage();
        msg.what = 3;
        activity.delayHander.sendMessage(msg);
        activity.followCount++;
        if (activity.followCount > 4) {
            activity.followTimer.cancel();
            activity.followCount = 0;
        }
    }
}
