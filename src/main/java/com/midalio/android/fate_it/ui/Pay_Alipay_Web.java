package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.LabelValueInfo;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Web payment of the order in extra "payList". After each page the page source comes back through
 * WebSourceBridge; a page telling of a completed payment returns result 1011.
 */
public class Pay_Alipay_Web extends Activity implements Handler.Callback {
	WebView webView;
	Handler handler = new Handler(this);
	private LabelValueInfo order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_alipay_web);
		order = (LabelValueInfo) getIntent().getSerializableExtra("payList");
		webView = (WebView) findViewById(R.id.pay_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new WebSourceBridge(this), "source");
		webView.setWebViewClient(new PayWebClient());
		findViewById(R.id.pay_web_back).setOnClickListener(new WebBackClickListener(this));
		findViewById(R.id.pay_web_reload).setOnClickListener(new WebReloadClickListener(this));
		reload();
	}

	final void reload() {
		String ts = TimeUtil.currentTimestampString();
		Map<String, Object> common = new HashMap<String, Object>();
		common.put("ts", ts);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("subject", order.getName());
		params.put("body", "android-" + order.getName());
		params.put("productid", "" + order.getId());
		params.put("total_fee", "" + order.getPrice());
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
			}
		} catch (Exception e) {
			return;
		}
		String url = FateApiClient.getInstance().alipayUrl + "?ts=" + ts + "&hash="
				+ RequestSigner.buildSignature(common, params);
		webView.postUrl(url, body.toString().getBytes());
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1 && msg.obj != null && msg.obj.toString().contains("支付成功")) {
			setResult(1011);
			finish();
		}
		return true;
	}
}
