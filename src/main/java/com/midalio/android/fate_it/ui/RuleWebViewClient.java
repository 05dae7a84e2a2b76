package com.midalio.android.fate_it.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps rule links in the page; a load error shows the empty layout instead of the page.
 */
class RuleWebViewClient extends WebViewClient {
    final Brilliant_Rule_Act activity;

    RuleWebViewClient(Brilliant_Rule_Act activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.webView.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
    }
}
