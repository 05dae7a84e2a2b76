/*
 * Shows a countdown on the activity's send button. A positive message code is shown as the seconds
 * left. Zero or below restores the button's label and enables it again.
 */
package com.midalio.android.fate_it.ui;

import android.os.Handler;
import android.os.Message;

class ResendCountdownHandler extends Handler {
    final GetRechargeAct activity;

    ResendCountdownHandler(GetRechargeAct act) {
        this.activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what > 0) {
            this.activity.sendButton.setText("重新发送（" + msg.what + "）秒");
        }
        else {
            this.activity.sendButton.setText("立即申领");
            this.activity.sendButton.setEnabled(true);
        }
    }
}
