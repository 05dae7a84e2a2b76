/*
 * Handler for the main activity that hides the notice layout when it receives message code 1;
 * every message, matched or not, is then passed to the base Handler.
 */
package com.midalio.android.fate_it.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AAMainHandler2 extends Handler {

    final AAMainAct activity;

    AAMainHandler2(AAMainAct act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.noticeLayout.setVisibility(View.GONE);
                break;
        }
        super.handleMessage(msg);
    }
}
