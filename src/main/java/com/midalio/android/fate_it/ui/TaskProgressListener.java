/*
 * Balance listener that forwards only change type 1 to Do_Task_Act's handler as empty message 1.
 * The progress value is not passed on, and other types are ignored.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.balance.BalanceChangeListener;

class TaskProgressListener implements BalanceChangeListener {
    final Do_Task_Act activity;

    TaskProgressListener(Do_Task_Act act) {
        this.activity = act;
    }

    @Override
    public void onBalanceChanged(int i, int progress) {
        if (i == 1) {
            this.activity.handler.sendEmptyMessage(i);
        }
    }
}
