/*
 * Shows a list of purchase options loaded from the signed pay-list endpoint, and opens a pay
 * screen for the option the user taps. onCreate sets a default result of 1014, builds the title
 * bar and finds the views. initList then binds an adapter to the shared payOptions list and starts
 * the request while the loading layout is shown. onSuccess fills payOptions and reveals the
 * content layout. onFailure, which parse errors also reach, reveals the error layout. A pay screen
 * opened with REQUEST_BUY that returns 1008 makes this activity return 1016 and close.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.LabelValueAdapter;
import com.midalio.android.fate_it.bean.LabelValueInfo;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.ResponseTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyYBiUI extends BaseActivity implements
		OnItemClickListener, TaskListener {

	private ListView listView;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private RelativeLayout contentLayout;
	private List payOptions;
	private LabelValueAdapter payOptionAdapter;
	private ResponseTask loadTask;
	private Button actionButton;
	Context context;
	/**
	 * Request code for the pay screen; the same number is also returned as this activity's own
	 * result after that screen reports 1008.
	 */
	private static final int REQUEST_BUY = 1016;

	private void initViews() {
		listView = (ListView) this.findViewById(R.id.listView);
		loadingLayout = (RelativeLayout) this.findViewById(R.id.loadingLayout);
		errorLayout = (RelativeLayout) this.findViewById(R.id.errorLayout);
		contentLayout = (RelativeLayout) this.findViewById(R.id.contentLayout);
		actionButton = (Button) this.findViewById(R.id.ybiButton);
	}

	/**
	 * The adapter wraps the same payOptions list that onSuccess refills, so refilling the list and
	 * calling notifyDataSetChanged is enough to update the view; the adapter has to be bound
	 * before the task starts.
	 */
	private void initList() {
		listView.setOnItemClickListener(this);
		payOptions = new ArrayList();
		payOptionAdapter = new LabelValueAdapter(context, payOptions);

		actionButton.setOnClickListener(new BackClickListener(this));
		listView.setAdapter(payOptionAdapter);
		loadTask = new ResponseTask(context, buildUrl(), 0);
		loadTask.setListener(this);
		loadTask.execute();

		loadingLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
	}

	private void initTitleBar() {
		this.initWindowViews();
		this.setTitle("我的Y币");
		this.setTitleTextSize(20);
		this.setLeftButtonBackground(R.drawable.icon_back_sel);
		this.setLeftClickListener(new CloseClickListener(this));
	}


	/**
	 * The signature covers the ts, limit, page, type and id entries in the map, while the query
	 * string repeats the same values as literal text, so a changed parameter must be edited in
	 * both places.
	 */
	private String buildUrl() {
		Map params = new HashMap();
		String ts = TimeUtil.currentTimestampString();
		params.put("ts", ts);
		params.put("limit", "20");
		params.put("page", 1);
		params.put("type", "2");
		params.put("id", 1);

		String sign = RequestSigner.buildSignature(params, null);
		String requestUrl = FateApiClient.getInstance().payListUrl;
		String param = "ts=" + ts + "&hash=" + sign;
		requestUrl = requestUrl + "?" + param + "&limit=20&page=1&type=2&id=1";
		return requestUrl;
	}

	@Override
	public void onSuccess(BaseTask task) {
		ResponseTask thisTask = (ResponseTask) task;
		String response = thisTask.notifySuccess();
		// A null response, or one of three characters or fewer, skips parsing but still shows the
		// content layout, leaving the list as it was (empty on first load).
		if (response != null && response.length() > 3) {
			ResponseParser parser = new ResponseParser();
			try {
				List payList = parser
						.parsePriceOptions(response);
				// An empty parsed list keeps the current options instead of clearing them.
				if (payList != null && payList.size() > 0) {
					payOptions.clear();
					payOptions.addAll(payList);
					payOptionAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(task, e);
				// Returning here stops the content layout from replacing the error layout that
				// onFailure just showed.
				return;
			}
		}
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(BaseTask task, Exception error) {
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_BUY:
			// Any other result code from the pay screen leaves this list open.
			if (resultCode == 1008) {
				this.setResult(REQUEST_BUY);
				this.finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before initList, which hands context to the adapter and the request task.
		context = this;
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.y_pay_ui);
		this.setResult(1014);
		this.initTitleBar();
		this.initViews();
		this.initList();
		FateApiClient.getInstance().recordAction(this, 29);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// The click index goes straight into payOptions because the adapter presents that list in
		// the same order.
		LabelValueInfo info = (LabelValueInfo) this.payOptions.get(index);
		ActivityNavigator.openPayAction(context, info.getActionUrl(), REQUEST_BUY);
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
