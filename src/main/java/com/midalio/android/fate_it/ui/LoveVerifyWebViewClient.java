/*
 * When a page finishes, swaps between the web view and the content layout based on the activity's
 * loaded flag, which onReceivedError sets.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoveVerifyWebViewClient extends WebViewClient {

    final LoveVrifyweb_Act activity;

    LoveVerifyWebViewClient(LoveVrifyweb_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.loadingLayout.setVisibility(View.INVISIBLE);
        // After any error the content layout replaces the web view; without one the page is shown
        // and reloading is set. The flag is not cleared here.
        if (activity.loaded) {
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.INVISIBLE);
        } else {
            activity.reloading = true;
            activity.webView.setVisibility(View.VISIBLE);
            activity.contentLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView webview, int i, String s, String s2) {
        activity.loaded = true;
    }
}
