/*
 * Shows the VIP benefits as a static list built from resource arrays, with a header holding a
 * second list of price options fetched from the server. onCreate sets up the title, builds the
 * list and starts a signed request, or shows the error layout when there is no network. A
 * non-empty parsed reply fills the header list and swaps the loading layout for the list, while a
 * failure shows the error layout. A purchase result from a child screen is passed back to the
 * caller before finishing.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.InfoMapAdapter;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.KeyedValueTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipMember extends BaseActivity implements TaskListener {
	private ListView listView;
	private View headerView;
	private ListView headerList;
	private InfoMapAdapter vipAdapter;
	private List vipItems;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;

	private void requestCustomTitle() {
		initWindowViews();
		setTitle("开通VIP特权");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.ic_action_clear);
		setLeftClickListener(new VipMemberBackListener(this));
	}

	/**
	 * The title, info and drawable arrays are parallel, and title must be no longer than the
	 * others. The layouts are found here because setContentView has already run in onCreate.
	 */
	private void initData() {
		vipItems = new ArrayList();
		String[] title = getResources().getStringArray(R.array.vip_info_title);
		String[] info = getResources().getStringArray(R.array.vip_info_info);
		int[] drawable = new int[] { R.drawable.vip_dialog_item_icon7,
				R.drawable.vip_dialog_item_icon5,
				R.drawable.vip_dialog_item_icon6,
				R.drawable.vip_dialog_item_icon9,
				R.drawable.vip_dialog_item_icon45,
				R.drawable.vip_dialog_item_icon8,
				R.drawable.vip_dialog_item_icon10,
				R.drawable.vip_dialog_item_icon44,
				R.drawable.vip_dialog_item_icon43,
				R.drawable.vip_dialog_item_icon27 };
		for (int i = 0; i < title.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("title", title[i]);
			item.put("info", info[i]);
			item.put("pic", drawable[i]);
			vipItems.add(item);
		}
		vipAdapter = new InfoMapAdapter(this, vipItems);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
		headerView = LayoutInflater.from(this).inflate(
				R.layout.ui_vip_open_item, null);
		headerList = (ListView) headerView
				.findViewById(R.id.vip_item_list_view);
		headerList.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.vip_list_view);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.addHeaderView(headerView);
		listView.setAdapter(vipAdapter);
	}

	private void loadVipInfo() {
		if (!NetworkHelper.checkNetwork(this)) {
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			// The signature covers ts, type=1 and id=1. The same values are repeated in the query
			// so they match what was signed; for example, timestamp T and signature H give
			// payListUrl?ts=T&hash=H&type=1&id=1. Any change to one must also be made in the
			// other.
			String ts = TimeUtil.currentTimestampString();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("ts", ts);
			params.put("type", 1);
			params.put("id", 1);
			String hash = RequestSigner.buildSignature(params, null);
			String url = FateApiClient.getInstance().payListUrl + "?ts=" + ts + "&hash="
					+ hash + "&type=1&id=1";
			KeyedValueTask task = new KeyedValueTask(this, url);
			task.setListener(this);
			task.execute();
		}
	}

	@Override
	public void onSuccess(BaseTask task) {
		if (task instanceof KeyedValueTask) {
			KeyedValueTask fetchTask = (KeyedValueTask) task;
			String body = fetchTask.notifySuccess();
			// Bodies of three characters or fewer are skipped, which leaves the loading layout
			// showing.
			if (body != null && body.length() > 3) {
				ResponseParser parser = new ResponseParser();

				try {
					List items = parser.parsePriceOptions(body);
					// An empty or null list also leaves the loading layout visible and the list
					// hidden.
					if (items != null && items.size() > 0) {
						headerList.setAdapter(new VipMemberAdapter(this, this,
								items));

						loadingLayout.setVisibility(View.GONE);
						errorLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void onFailure(BaseTask task, Exception e) {
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1015:
			// Result 1008 from request 1015 is passed up as result 1015 and closes this screen.
			if (resultCode == 1008) {
				setResult(1015);
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_vip_members);

		requestCustomTitle();
		initData();
		initListView();
		loadVipInfo();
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
