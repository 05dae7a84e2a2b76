/*
 * Timer task that posts message code 2 to the main activity's promptHandler on each run and counts
 * its runs in pendingCountB.
 */
package com.midalio.android.fate_it.ui;

import android.os.Message;

import java.util.TimerTask;

class AAMainTimerTask2 extends TimerTask {

    final AAMainAct activity;

    AAMainTimerTask2(AAMainAct act) {
        activity = act;
    }

    @Override
    public void run() {
        Message msg = activity.promptHandler.obtainMessage();
        msg.what = 2;
        activity.promptHandler.sendMessage(msg);
        activity.pendingCountB++;
        // Starting from 0, the fourth run raises the count to 4, which passes 3, so pollTimer is
        // cancelled and the counter is reset to 0.
        if (activity.pendingCountB > 3) {
            activity.pollTimer.cancel();
            activity.pendingCountB = 0;
        }
    }
}
