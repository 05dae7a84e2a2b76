/*
 * Shows the page named by the launching intent's "action_url" extra in a WebView with JavaScript
 * and a "pay" JavaScript interface, or an error layout with a retry text when there is no network.
 * When an activity started with request code 1008 returns 1006, this activity returns 1008 to its
 * own caller and closes.
 */
package com.midalio.android.fate_it.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.utils.NetworkHelper;

public class Pay_Act extends BaseActivity {

	WebView webView;
	RelativeLayout loadingLayout;
	RelativeLayout errorLayout;
	private TextView retryText;
	private String url;

	private void initTitleBar() {
		this.initWindowViews();
		this.setTitle("促销活动");
		this.setTitleTextSize(20);
		this.setLeftButtonBackground(R.drawable.icon_back_sel);
		this.setLeftClickListener(new PayBackClickListener(this));
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	final void loadPage(){
		// When offline, the loading layout and web view are hidden and the error layout is shown;
		// the WebView settings, clients and interface are applied only on a call that finds a
		// connection.
		if (!NetworkHelper.isNetworkConnected(this)){
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			WebSettings webSettings = webView.getSettings();
			webSettings.supportMultipleWindows();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setAllowFileAccess(true);
			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new PayWebViewClient(this));
			// Page scripts reach PayJsCallback under the name "pay"; it is added again on each
			// connected call.
			webView.addJavascriptInterface(new PayJsCallback(this), "pay");
			
			webView.loadUrl(url);
			webView.requestFocus();
		}
	}
	
	private void initKeyListener(){
		webView.setOnKeyListener(new PayBackKeyListener(this));
	}

	public void initViews() {
		this.url = this.getIntent().getStringExtra("action_url");
		webView = (WebView)this.findViewById(R.id.webView);
		loadingLayout = (RelativeLayout)this.findViewById(R.id.loadingLayout);
		errorLayout = (RelativeLayout)this.findViewById(R.id.payErrorLayout);
		retryText = (TextView)this.findViewById(R.id.retryText);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Called after the view lookups because loadPage uses webView and both layouts.
		loadPage();
		this.initKeyListener();
		retryText.setOnClickListener(new PayRefreshClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code leaves this screen open.
		if (requestCode == 1008
				&& resultCode == 1006) {
			this.setResult(1008);
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_ui);
		this.initTitleBar();
		this.initViews();
		apiClient.recordAction(this, 25);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the WebView after the activity's own teardown has run.
		if(webView != null){
			webView.destroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	 
}
