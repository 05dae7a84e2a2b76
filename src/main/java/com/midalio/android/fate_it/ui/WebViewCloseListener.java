/*
 * Click handler that closes the web view screen by finishing its activity.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class WebViewCloseListener implements View.OnClickListener{

    final WebView_Act activity;

    WebViewCloseListener(WebView_Act act) {
        activity = act;

    }

    @Override
    public void onClick(View v) {
        activity.finish();

    }
}
