/*
 * Shows a web page from the "url" extra under the title given in the "title" extra, or an offline
 * layout when there is no network. onCreate sets up BaseActivity's title bar with a default title,
 * and requestCustomTitle then replaces that title, binds the views and loads the page.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.utils.NetworkHelper;

/**
 * 自定义标题栏webview
 *
 */

public class WebView_Act extends BaseActivity{

	private String url;
	WebView webView;
	RelativeLayout webLayout,offlineLayout;
	private TextView backTv;
	private String title;
	
	private void initActivity(){
		
		initWindowViews();
		// This default title is replaced by the "title" extra in requestCustomTitle, which runs
		// right after.
		setTitle("缘份吧");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.btn_common_left_bg);
		setLeftClickListener(new WebViewCloseListener(this));
	}
	final void loadWebPage(){
		// The WebView is set up only when connected: JavaScript and script-opened windows are on,
		// and file and file-URL access are off. Otherwise the offline layout replaces the web
		// views.
		if(NetworkHelper.isNetworkConnected(this)){
			WebSettings settings = webView.getSettings();
			settings.supportMultipleWindows();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setAllowFileAccess(false);
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
			webView.setWebChromeClient(new WebChromeClient());
			WebViewClient webViewClient = new WebViewPageClient(this);
			webView.setWebViewClient(webViewClient);
			webView.loadUrl(url);
			webView.requestFocus();
		}else{
			webLayout.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			offlineLayout.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webpage);
		initActivity();
		// Must follow setContentView and initActivity, since it looks up views in the layout and
		// overrides the default title.
		requestCustomTitle();
	}

	public void requestCustomTitle() {
		url=getIntent().getStringExtra("url");
		title=getIntent().getStringExtra("title");
		//设置自定义标题
		setTitle(title);

		webView = (WebView)findViewById(R.id.webview);
		webLayout = (RelativeLayout)findViewById(R.id.webLayout);
		offlineLayout = (RelativeLayout)findViewById(R.id.offline);
		backTv = (TextView)findViewById(R.id.btn_custom_back);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
		loadWebPage();
		// The back text view's clicks go to WebViewRefreshListener.
		backTv.setOnClickListener(new WebViewRefreshListener(this));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy before requestCustomTitle found the view; the cache and
		// history are cleared before the view is destroyed.
		if(webView != null){
			webView.clearCache(true);
			webView.clearHistory();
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
