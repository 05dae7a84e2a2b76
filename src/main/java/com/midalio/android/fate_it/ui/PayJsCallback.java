/*
 * Object exposed to the page's JavaScript; its onSuccess opens the payment screen for the given
 * trade id with 1008, ignoring the other two arguments.
 */
package com.midalio.android.fate_it.ui;

import android.webkit.JavascriptInterface;

import com.midalio.android.fate_it.utils.ActivityNavigator;

/**
 * JavaScript hooks.
 * 
 * 
 */
final class PayJsCallback {
    final Pay_Act owner;

    PayJsCallback(Pay_Act owner) {
        this.owner = owner;
    }

    /**
     * @param out_trade_id
     * @param out_codeId
     */
    @JavascriptInterface
    public void onSuccess(int out_trade_id, int out_codeId, String s) {
        // JavaScript interface calls run on a WebView background thread, not the main thread.
        ActivityNavigator.openPayment(owner, out_trade_id, 1008);
    }
}
