/*
 * Web client for the commodity screen that tracks whether the current page load failed and
 * switches the loading, offline and web views to match. onPageStarted clears the flag,
 * onReceivedError sets it and shows the offline view, and onPageFinished hides the loading view
 * and, only on success, hides the offline view and shows the WebView.
 */
package com.midalio.android.fate_it.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.midalio.android.fate_it.utils.ToastUtil;

class WebCommodityWebViewClient extends WebViewClient {
    final WebCommodity_Act activity;
    private boolean loadFailed;

    WebCommodityWebViewClient(WebCommodity_Act act) {
        activity = act;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadFailed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.webLayout.setVisibility(View.GONE);
        if (loadFailed) {
            return;
        }
        activity.offlineLayout.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The flag is needed because onPageFinished still runs after an error and would otherwise
        // hide the offline view.
        loadFailed = true;
        ToastUtil.showToast(activity, "加载失败");
        activity.offlineLayout.setVisibility(View.VISIBLE);
    }
}
