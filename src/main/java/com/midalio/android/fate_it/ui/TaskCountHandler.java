/*
 * Updates Do_Task_Act's points view when message code 1 arrives and ignores other codes. The coin
 * count is read from the current profile when the message is handled, not carried in the message.
 */
package com.midalio.android.fate_it.ui;

import android.os.Handler;
import android.os.Message;

import com.midalio.android.fate_it.UserManager;

class TaskCountHandler extends Handler {
    final Do_Task_Act activity;

    TaskCountHandler(Do_Task_Act act) {
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int points = UserManager.getInstance().getProfile().getCoins();
                // String.valueOf is needed because setText with a bare int would be taken as a
                // resource id.
                this.activity.pointsView.setText(String.valueOf(points));
                break;
            default:
                break;
        }
    }
}
