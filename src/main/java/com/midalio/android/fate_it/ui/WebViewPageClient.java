/*
 * Web client for the generic web view screen with the same flow as the commodity one: a failure
 * flag is cleared when a page starts, set with a toast and the offline view on error, and read
 * when the page finishes to decide whether the WebView is shown.
 */
package com.midalio.android.fate_it.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.midalio.android.fate_it.utils.ToastUtil;

class WebViewPageClient extends WebViewClient {

    final WebView_Act activity;

    private boolean loadFailed;

    WebViewPageClient(WebView_Act act) {
        activity = act;

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadFailed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A successful load shows only the WebView, so the offline view clears after a reload.
        activity.webLayout.setVisibility(View.GONE);
        if (loadFailed) {
            return;
        }
        activity.offlineLayout.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links load inside this same WebView; returning true tells the WebView not to load the
        // URL itself, since loadUrl has already started it.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadFailed = true;
        ToastUtil.showToast(activity, "加载失败");
        activity.offlineLayout.setVisibility(View.VISIBLE);
    }
}
