/*
 * Close button handler that finishes the love-verify web activity.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class LoveVerifyCloseClickListener implements View.OnClickListener {

    final LoveVrifyweb_Act activity;

    LoveVerifyCloseClickListener(LoveVrifyweb_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
