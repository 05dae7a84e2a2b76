/*
 * Task bound to an AppInfoConfig. When run while the config's appState is 0, it broadcasts
 * MT_App_Forground with flag false through MessageCenter and logs "Background". Any other state
 * makes the run do nothing.
 */
package com.midalio.android.fate_it.app.config;

import com.juxin.mumu.bean.message.MessageCenter;
import com.juxin.mumu.bean.message.MessageData;
import com.juxin.mumu.bean.message.MessageType;
import com.juxin.mumu.bean.system.ProcessTagStore;

class BackgroundRunnable implements Runnable {
    BackgroundRunnable(final AppInfoConfig outer) {
        this.outer = outer;
    }

    final AppInfoConfig outer;

    @Override
    public void run() {
        if (outer.appState == 0) {
            MessageData param = new MessageData();
            param.setFlag(false);
            MessageCenter.getInstance().send(MessageType.MT_App_Forground, param);
            ProcessTagStore.log("Background");
        }
    }
}
