/*
 * Click handler that asks the web view screen to load its page again through loadWebPage.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class WebViewRefreshListener implements View.OnClickListener {

    final WebView_Act activity;

    WebViewRefreshListener(WebView_Act act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.loadWebPage();

    }
}
