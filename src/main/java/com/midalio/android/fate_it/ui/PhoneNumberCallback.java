/*
 * Receives the phone number typed into the lottery claim dialog and passes it unchanged to the
 * chat activity's submitPhone.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.dialog.InputCallback;

class PhoneNumberCallback implements InputCallback {

    final LotteryButtonClickListener listener;

    PhoneNumberCallback(LotteryButtonClickListener buttonClickListener) {
        listener = buttonClickListener;
    }

    @Override
    public void onInput(String s) {
        listener.activity.submitPhone(s);
    }
}
