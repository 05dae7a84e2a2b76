package com.midalio.android.fate_it.ui;

import android.view.View;

class PricePickerCloseListener implements View.OnClickListener {
    final Mail_Chat_Act activity;

    PricePickerCloseListener(Mail_Chat_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.priceDialog.dismiss();
    }
}
