package com.midalio.android.fate_it.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the payment pages in the WebView and hands each loaded page's source to WebSourceBridge.
 */
class PayWebClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		view.loadUrl("javascript:window.source.showSource(document.documentElement.outerHTML);");
	}
}
