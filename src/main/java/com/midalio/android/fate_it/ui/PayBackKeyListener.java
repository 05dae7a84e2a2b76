/*
 * Key listener that gives the back key to Pay_Act's WebView history before closing: on a BACK
 * key-down it goes back a page if it can, and otherwise finishes the activity.
 */
package com.midalio.android.fate_it.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Handler for click back key.
 * 
 * 
 */
class PayBackKeyListener implements View.OnKeyListener {
    final Pay_Act owner;

    PayBackKeyListener(Pay_Act owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (owner.webView.canGoBack()) {
                owner.webView.goBack();
            } else {
                owner.finish();
            }
            // Only the BACK key-down is consumed; key-up and all other keys return false and pass
            // on.
            return true;
        }
        return false;
    }
}
