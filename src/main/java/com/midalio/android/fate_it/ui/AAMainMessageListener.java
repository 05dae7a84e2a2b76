/*
 * Passes successful init results on to the main activity's UI handler. Failed results are dropped.
 * Only server code 8 is reposted, as a Message that carries the same what code and Bundle.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.os.Message;

import com.midalio.android.fate_it.data.cache.InitListener;

class AAMainMessageListener implements InitListener {
    final AAMainAct activity;

    AAMainMessageListener(AAMainAct act) {
        this.activity = act;
    }

    @Override
    public void onResult(int whatServer, boolean success, Bundle data) {
        if (!success) {
            return;
        }

        switch (whatServer) {
            case 8:
                // obtainMessage takes a pooled Message that is already bound to uiHandler, so
                // sendMessage delivers it on that handler's looper thread.
                Message m = this.activity.uiHandler.obtainMessage();
                m.what = whatServer;
                m.setData(data);
                this.activity.uiHandler.sendMessage(m);
                break;
            default:
                break;
        }
    }
}
