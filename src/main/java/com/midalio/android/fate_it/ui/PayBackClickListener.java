/*
 * Top-bar back handler for Pay_Act that steps back through the owner's WebView history while an
 * earlier page exists, and finishes the activity otherwise.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

/**
 * Back button on the top bar.
 */
class PayBackClickListener implements View.OnClickListener {
    final Pay_Act owner;

    PayBackClickListener(Pay_Act owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.webView.canGoBack()) {
            owner.webView.goBack();
        } else {
            owner.finish();
        }
    }
}
