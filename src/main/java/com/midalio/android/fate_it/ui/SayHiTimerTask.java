package com.midalio.android.fate_it.ui;

import android.os.Message;

import java.util.TimerTask;

class SayHiTimerTask extends TimerTask {

    final MainAct activity;

    SayHiTimerTask(MainAct act) {
        activity = act;
    }

    @Override
    public void run() {
        Message msg = activity.delayHander.obtainMessage();
        msg.what = 2;
        activity.delayHander.sendMessage(msg);
        activity.sayHiCount++;
        if (activity.sayHiCount > 3) {
            activity.sayHiTimer.cancel();
            activity.sayHiCount = 0;
        }
    }
}
