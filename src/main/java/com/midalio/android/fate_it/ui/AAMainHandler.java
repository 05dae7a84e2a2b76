/*
 * Runs on the looper of the thread that created it, and for message code 8 only starts a new
 * recommend-list request for the activity; every other code is ignored.
 */
package com.midalio.android.fate_it.ui;

import android.os.Handler;
import android.os.Message;

class AAMainHandler extends Handler {

    final AAMainAct activity;

    AAMainHandler(AAMainAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                (new com.midalio.android.fate_it.utils.RecommendLoader(activity)).requestRecommendList();
                break;
        }
    }
}
