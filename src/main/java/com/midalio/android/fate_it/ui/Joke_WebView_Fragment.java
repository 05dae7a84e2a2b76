/*
 * Shows a web page from a signed activity URL inside a WebView, or an offline layout when there is
 * no network. initViews builds the URL from a fresh timestamp and its signature, finds the views,
 * exposes a WebAppInterface to the page under the name "APP" and hooks the reload button.
 * loadWebPage checks the connection each time and either shows the error layout or turns on
 * JavaScript and loads the URL. reloadUrl builds a new signed URL before loading again.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.WebAppInterface;

import java.util.HashMap;
import java.util.Map;

public class Joke_WebView_Fragment extends Fragment {
	private Context context;
	WebView webView;
	RelativeLayout loadingLayout, errorLayout;
	private String url;
	private TextView reloadButton;
	/**
	 * Stays 0 until initViews finishes and is 1 afterwards; reloadUrl does nothing while it is 0.
	 */
	private int loadState = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.webview_fragment, null);
		initViews(view);
		loadWebPage();
		return view;
	}

	public void initViews(View view) {
		Map params = new HashMap();
		String ts = TimeUtil.currentTimestampString();
		params.put("ts", ts);
		// The hash signs only the timestamp, and both go into the query string.
		String hash = RequestSigner.buildSignature(params, null);
		String query = "ts=" + ts + "&hash=" + hash;
		url = "http://api2.datingapp.example/mumu/activity?" + query;

		webView = (WebView) view.findViewById(R.id.searchwebView);
		loadingLayout = (RelativeLayout) view.findViewById(R.id.loadingLayout);
		errorLayout = (RelativeLayout) view.findViewById(R.id.noNetworkLayout);
		reloadButton = (TextView) view.findViewById(R.id.retryText);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Page scripts can call the methods of WebAppInterface through a global object named APP.
		webView.addJavascriptInterface(new WebAppInterface(context), "APP");
		loadWebPage();
		reloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reloadUrl();
			}

		});

		// Set only after the views are found, so a reload can never run against views that are
		// still null.
		this.loadState = 1;
	}

	public void reloadUrl() {
		// A fresh timestamp and signature are built for each reload instead of reusing the first
		// URL.
		if (loadState == 1) {
			Map params = new HashMap();
			String ts = TimeUtil.currentTimestampString();
			params.put("ts", ts);
			String query = "ts=" + ts + "&hash="
					+ RequestSigner.buildSignature(params, null);
			url = "http://api2.datingapp.example/mumu/activity?"
					+ query;
			loadWebPage();
		}
	}

	final void loadWebPage() {
		// The connection is checked on every load; when offline, the web view and loading layout
		// are hidden and the retry layout is shown.
		if (!NetworkHelper.isNetworkConnected(context)) {
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}

		else {
			errorLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);

			final WebSettings webSettings = webView.getSettings();
			webSettings.supportMultipleWindows();

			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

			webSettings.setAllowFileAccess(true);
			webView.setWebChromeClient(new WebChromeClient());

			// The client gets this fragment so it can reach the fragment's web view and layouts.
			webView.setWebViewClient(new FragmentWebViewClient(this));
			webView.loadUrl(url);
			webView.requestFocus();
		}
	}
}
