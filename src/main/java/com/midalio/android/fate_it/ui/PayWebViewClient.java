package com.midalio.android.fate_it.ui;

import android.net.Uri;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.utils.ToastUtil;

/**
 * View client.
 * 
 */
class PayWebViewClient extends WebViewClient {
    final Pay_Act owner;
    private boolean loadFailed;

    PayWebViewClient(Pay_Act owner) {
        this.owner = owner;
    }

    /**
     * Hide loading state when loading complete.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // Any finished page hides the loading layout; the error layout stays after a failed load.
        owner.loadingLayout.setVisibility(View.GONE);
        if (loadFailed) {
            loadFailed = false;
            owner.webView.setVisibility(View.GONE);
            return;
        }
        owner.errorLayout.setVisibility(View.GONE);
        owner.webView.setVisibility(View.VISIBLE);
        String auth = AppCtx.getString2("auth");
        // The auth value is passed to the page only when its host matches the host of the first
        // history entry.
        if (auth != null && isStartHost(view, url)) {
            owner.webView.loadUrl("javascript:getSessionHash('" + auth + "')");
        }

    }

    /**
     * Whether the given page belongs to the host this WebView was first opened on.
     */
    private boolean isStartHost(WebView view, String url) {
        // A null URL never matches. Empty history counts as a match, because the page being
        // finished is then the first one.
        if (url == null) {
            return false;
        }
        WebBackForwardList history = view.copyBackForwardList();
        if (history.getSize() == 0) {
            return true;
        }
        String startHost = Uri.parse(history.getItemAtIndex(0).getUrl()).getHost();
        // The hosts are compared ignoring case; a start URL with no host never matches.
        return startHost != null && startHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Handle error.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        ToastUtil.showToast(owner, "加载失败");
        // The web view is not hidden here; the following onPageFinished hides it and keeps the error layout.
        loadFailed = true;
        owner.errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Loads links inside this WebView.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link is loaded in this WebView, once.
        view.loadUrl(url);
        return true;
    }
}
