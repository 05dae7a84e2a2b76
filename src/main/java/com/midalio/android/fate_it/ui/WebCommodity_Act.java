/*
 * Shows a product detail page in a WebView loaded from the "url" extra, or an offline layout when
 * there is no network. A button row, shown unless the "show" extra is "0", has its clicks handled
 * by WebCommodityActionListener. requestDetail sends the "bxid" id with a timestamp to
 * sendHelpUrl. Its response gives a list of target ids, to which onSuccess adds one fixed id
 * before sending a type-6 share message through ChatManager and showing the server message.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chatservice.android.client.ChatManager;
import com.chatservice.android.service.NetData;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.ResponseStatus;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挖宝商品详情页类
 */
public class WebCommodity_Act extends BaseActivity implements RequestListener{

	private String url;
	WebView webView;
	RelativeLayout webLayout,offlineLayout;
	private TextView backTv;

	/*详情请求*/
	private RequestBuilder helpTask;

	/*挖宝消息发送*/
	private TextView btn1;
	private LinearLayout layout_btn;
	/**
	 * Taken from the "bxid" extra; used both as the detail request id and as the "bx" field of the
	 * share message.
	 */
	String id;
	private String name;
	private String show;

	/**
	 * BaseActivity's title bar is set up before initViews, and the left button closes the page
	 * through WebCommodityCloseListener.
	 */
	private void initActivity(){

		initWindowViews();
		setTitle("商品详情");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.btn_common_left_bg);
		setLeftClickListener(new WebCommodityCloseListener(this));
	}
	final void loadWebPage(){
		// Pages load only when the network is connected: JavaScript and script-opened windows are
		// enabled, and file and file-URL access are disabled. Otherwise the web views are hidden
		// and the offline layout is shown.
		if(NetworkHelper.isNetworkConnected(this)){
			WebSettings settings = webView.getSettings();
			settings.supportMultipleWindows();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setAllowFileAccess(false);
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
			webView.setWebChromeClient(new WebChromeClient());
			WebViewClient webViewClient = new WebCommodityWebViewClient(this);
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
		setContentView(R.layout.activity_webcommodity);
		initActivity();
		initViews();
	}

	public void initViews() {
			// The "show" extra is required, since equals is called on it directly; "0" hides the
			// button row and any other value shows it.
			url=getIntent().getStringExtra("url");
			id=getIntent().getStringExtra("bxid");
			name=getIntent().getStringExtra("bxname");
			show=getIntent().getStringExtra("show");

			webView = (WebView)findViewById(R.id.webview);
			webLayout = (RelativeLayout)findViewById(R.id.webLayout);
			offlineLayout = (RelativeLayout)findViewById(R.id.offline);
			backTv = (TextView)findViewById(R.id.btn_custom_back);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

			btn1 =(TextView) findViewById(R.id.btn_bx_send);
			layout_btn= (LinearLayout) findViewById(R.id.layout_btn_bx);
			if (show.equals("0")){
				layout_btn.setVisibility(View.GONE);
			}else {
				layout_btn.setVisibility(View.VISIBLE);
			}
			btn1.setOnClickListener(new WebCommodityActionListener(this));

			loadWebPage();
		backTv.setOnClickListener(new WebCommodityRefreshListener(this));
	}


	@Override
	public void onSuccess(RequestResult requestResult) {
		// Only one request (code 0) is issued from this page, so every success is the detail
		// response.
		SuccessResult result = (SuccessResult)requestResult;
		try {
			ResponseParser parser = new ResponseParser();
			ResponseStatus status= parser.parseSearchResult(result.getResponse());
			// The share message is sent only when the response carries target ids, with the fixed
			// id appended to the same array. The server message is shown as a toast in either
			// case.
			if (status.getTargetIds() != null){
				JSONArray array = status.getTargetIds();
				array.put("11659717");
				status.setTargetIds(array);
				sendShareMessage(status.getTargetIds());
			}

			ToastUtil.showToast(this, status.getMsg());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(RequestResult requestResult, Exception e) { }

	public void requestDetail(String id) {
		// The builder is created once, but the query params are replaced on each call, so every
		// request carries a fresh "ts" and the given id.
		if (helpTask == null) {
			this.helpTask = RequestBuilder
					.create(this)
					.setUrl(FateApiClient.getInstance().sendHelpUrl)
					.setCancelable(false)
					.setRequestType(0)
					.setShowDialog(true)
					.setTitle("正在连接网络...")
					.setCallback(this)
					.setRequestCode(0);
		}
		Map params = new HashMap();
		params.put("ts",TimeUtil.currentTimestampString());
		params.put("id",id);

		this.helpTask.setQueryParams(params).execute();
	}

	private void sendShareMessage(JSONArray tids){

		String fid= AppCtx.getString(AppCtx.KEY_UID);
		JSONObject json = new JSONObject();

		String m= ""+ ChatManager.getInstance().nextMessageId();
		long dd= ChatManager.getInstance().getServerTime();


		try {
			json.put("fid", fid);  // 本人ID
			json.put("mtp", 6);  // 信件消息类型
			json.put("tid", tids);  // 朋友ID列表
			json.put("m",m);// 消息ID
			// The text ends with "###" followed by the commodity name; for example, the name
			// "Ring" gives a text ending in "###Ring".
			json.put("mct","帅哥，我正 在挖宝征集助力帮我助力一下吧！###"+name);
			json.put("d",dd);// 发送时间
			json.put("bx",id);
			json.put("w",1);
			json.put("mv", 5);// 版本号

		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		// The NetData type 6 matches "mtp" 6 in the payload; the send result goes to
		// WebCommodityResultListener.
		NetData data = new NetData(fid ,6, json.toString());
		Log.e("ssssssssssssssss",json.toString()+":::6");
		ChatManager.getInstance().send(data, new WebCommodityResultListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(webView != null){
			// The cache and history are cleared on destroy. The null check covers a destroy before
			// initViews ran.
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
