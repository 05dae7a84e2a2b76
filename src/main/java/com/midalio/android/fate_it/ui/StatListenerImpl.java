package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.utils.ActionCallback;

class StatListenerImpl implements ActionCallback {

    final MainAct activity;

    StatListenerImpl(MainAct act) {
        activity = act;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
