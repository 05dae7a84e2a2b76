package com.midalio.android.fate_it.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FragmentWebViewClient extends WebViewClient {

    final Joke_WebView_Fragment fragment;
    private boolean loadFailed;

    FragmentWebViewClient(Joke_WebView_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadFailed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A finished page hides the loading and error layers and shows the web view,
        // unless the load failed, in which case only the loading layer is hidden.
        fragment.loadingLayout.setVisibility(View.GONE);
        if (loadFailed) {
            return;
        }
        fragment.errorLayout.setVisibility(View.GONE);
        fragment.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // An error only reveals errorLayout. It leaves the web view's visibility as it is.
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadFailed = true;
        fragment.errorLayout.setVisibility(View.VISIBLE);
    }
}
