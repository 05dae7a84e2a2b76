package com.midalio.android.fate_it.ui;

import android.view.View;

class ReceiveAddressBackListener implements View.OnClickListener {
    final ReceiveAddress_Act activity;

    ReceiveAddressBackListener(ReceiveAddress_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
