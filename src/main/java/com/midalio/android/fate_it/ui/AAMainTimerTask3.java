/*
 * Timer task that posts message code 3 to the main activity's promptHandler on each run and counts
 * its runs in pendingCountA.
 */
package com.midalio.android.fate_it.ui;

import android.os.Message;

import java.util.TimerTask;

class AAMainTimerTask3 extends TimerTask {
    final AAMainAct activity;

    AAMainTimerTask3(AAMainAct act) {
        activity = act;
    }

    @Override
    public void run() {
        Message msg = activity.promptHandler.obtainMessage();
        msg.what = 3;
        activity.promptHandler.sendMessage(msg);
        activity.pendingCountA++;
        // Starting from 0, the fifth run raises the count to 5, which passes 4, so heartbeatTimer
        // is cancelled and the counter is reset to 0.
        if (activity.pendingCountA > 4) {
            activity.heartbeatTimer.cancel();
            activity.pendingCountA = 0;
        }
    }
}
