/*
 * Task bound to an AppInfoConfig. It broadcasts MT_App_Forground with flag true and logs
 * "Forground" only when all of these hold: appState is 1, AppCtx.isForeground is false, and more
 * than 2000 ms have passed since lastChangeTime.
 */
package com.midalio.android.fate_it.app.config;

import com.juxin.mumu.bean.message.MessageCenter;
import com.juxin.mumu.bean.message.MessageData;
import com.juxin.mumu.bean.message.MessageType;
import com.juxin.mumu.bean.system.ProcessTagStore;
import com.midalio.android.fate_it.AppCtx;

class ForegroundRunnable implements Runnable {
    ForegroundRunnable(final AppInfoConfig outer) {
        this.outer = outer;
    }

    final AppInfoConfig outer;

    @Override
    public void run() {
        if (outer.appState == 1 && !AppCtx.isForeground) {
            // Example: with lastChangeTime 10000, a run at 12000 gives exactly 2000 and sends
            // nothing, while a run at 12001 sends.
            if (System.currentTimeMillis() - outer.lastChangeTime > 2000) {
                MessageData param = new MessageData();
                param.setFlag(true);
                MessageCenter.getInstance().send(MessageType.MT_App_Forground, param);
                ProcessTagStore.log("Forground");
            }
        }
    }
}
