package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.AppCtx;

class StartupTask implements Runnable {

    final MainAct activity;

    StartupTask(MainAct act) {
        activity = act;
    }

    @Override
    public void run() {
        AppCtx.loginChatService();
    }
}
