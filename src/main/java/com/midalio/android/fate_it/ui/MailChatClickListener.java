/*
 * Click handler that opens the activity's price picker; the clicked view is not used.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class MailChatClickListener implements View.OnClickListener {

    final Mail_Chat_Act activity;

    MailChatClickListener(Mail_Chat_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPricePicker();
    }
}
