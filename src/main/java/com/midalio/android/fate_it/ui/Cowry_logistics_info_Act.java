package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;

/**
 * 物流信息: the delivery tracking page for extras "company" and "logisticsNum".
 */
public class Cowry_logistics_info_Act extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cowry_logistics_info);
		initWindowViews();
		setTitle("物流信息");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.common_back);
		setLeftClickListener(this);
		WebView webView = (WebView) findViewById(R.id.logistics_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(FateApiClient.getInstance().kuaidiIndexUrl + "?type=" + getIntent().getStringExtra("company")
				+ "&postid=" + getIntent().getStringExtra("logisticsNum"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
