package com.midalio.android.fate_it.ui;

import android.view.View;

class ReceiveAddressEditBackListener implements View.OnClickListener {
    final ReceiveAddress_Edit_Act activity;

    ReceiveAddressEditBackListener(ReceiveAddress_Edit_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
