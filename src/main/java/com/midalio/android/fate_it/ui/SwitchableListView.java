/*
 * A dialog that shows two lists of CowryOrder records behind two tab images, both filled from a
 * single prize log reply. loadList sends request code 0, and onSuccess parses that reply twice:
 * once into dataList for the first tab and once into secondList for the second. submitApply sends
 * request code 1 with a phone number and a record id, and reports the outcome with a toast. Both
 * adapters get SwitchableListHandler, so the loads and submits they ask for come back through this
 * dialog.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.PrimaryItemAdapter;
import com.midalio.android.fate_it.adapter.CowryBoxAdapter;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.bean.CowryOrder;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.utils.ToastUtil;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchableListView extends BaseDialog implements View.OnClickListener,
		RequestListener {

	private ImageView firstTab, secondTab;
	private XListView listView;
	private RequestBuilder loadRequest, submitRequest;
	private PrimaryItemAdapter primaryAdapter;
	private CowryBoxAdapter secondaryAdapter;
	private List<CowryOrder> dataList;
	private List<CowryOrder> secondList;
	private boolean isFirstTab;
	/**
	 * Created together with the dialog and handed to both adapters in initAdapters.
	 */
	private Handler handler = new SwitchableListHandler(this);
	private Context context;
	private Brilliant_Fragment parentFragment;

	public SwitchableListView(Context ctx, int theme) {
		super(ctx, theme);
		context = ctx;
		// initView and initAdapters must both run before switchTab, which uses the tab images, the
		// list view and both adapters.
		initView();
		initAdapters();
		switchTab(true);
	}

	@Override
	public void refresh() {
		loadList();
	}

	@Override
	public void onSuccess(RequestResult result) {
		SuccessResult sResult = (SuccessResult) result;
		// Request code 0 is the list load. Both lists are replaced only after both parses succeed;
		// if either parse throws, the exception is swallowed and the old rows stay.
		if (sResult.getRequestCode() == 0) {
			try {
				ResponseParser parser = new ResponseParser();
				List<CowryOrder> listAll = parser.parseMyPrizes(sResult
						.getResponse());
				List<CowryOrder> listReceive = parser
						.parsePrizeRecords(sResult.getResponse());
				dataList.clear();
				secondList.clear();
				dataList.addAll(listAll);
				secondList.addAll(listReceive);
				// switchTab(true) sets this adapter again and refreshes it, so a reload always
				// returns to the first tab, whichever tab was showing.
				listView.setAdapter(primaryAdapter);
				primaryAdapter.notifyDataSetChanged();
				switchTab(true);
			} catch (Exception e) {
			}
		} else if (sResult.getRequestCode() == 1) {
			try {
				ResponseParser parser = new ResponseParser();
				String response = parser.parseSuccessResult(sResult
						.getResponse());
				if (response != null) {
					ToastUtil.showToast(context, "提交成功");
				} else {
					ToastUtil.showToast(context, "提交失败");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(RequestResult result, Exception ex) {

	}

	public void setParentFragment(Brilliant_Fragment fragment) {
		this.parentFragment = fragment;

	}

	public void submitApply(String phone, int matchId) {
		// The builder is made once and reused. Each call sets a fresh query map and request code 1
		// before executing.
		if (submitRequest == null) {
			submitRequest = RequestBuilder.create(context).setRequestType(0)
					.setCallback(this).setShowDialog(true)
					.setTitle("正在提交数据，请稍候...").setSilent(false);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("auto_id", matchId);
		submitRequest.setUrl(FateApiClient.getInstance().prizeModifyBillUrl)
				.setQueryParams(map).setShowDialog(true).setRequestCode(1);
		submitRequest.execute();
	}

	/**
	 * Records which tab is active, swaps the two tab backgrounds and reattaches the matching
	 * adapter. The list therefore shows the other data set as soon as the tab changes.
	 */
	public void switchTab(boolean isFirst) {
		isFirstTab = isFirst;
		if (isFirstTab) {
			firstTab.setBackgroundResource(R.drawable.bulliant_condi_tab_lr);
			secondTab.setBackgroundResource(R.drawable.bulliant_tab_btn4_lr);
			listView.setAdapter(primaryAdapter);
			primaryAdapter.notifyDataSetChanged();
		} else {
			firstTab.setBackgroundResource(R.drawable.bulliant_condi_tab_l);
			secondTab.setBackgroundResource(R.drawable.bulliant_tab_btn4_r);
			listView.setAdapter(secondaryAdapter);
			secondaryAdapter.notifyDataSetChanged();
		}
	}

	public void initView() {
		listView = (XListView) findView(R.id.listPrize);
		firstTab = (ImageView) findView(R.id.firstTab);
		secondTab = (ImageView) findView(R.id.secondTab);
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
		// Pull to load more and pull to refresh are both off, so the list changes only through
		// loadList.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
	}

	public void loadList() {
		// Built once with request code 0, which onSuccess routes to the two list parsers.
		if (loadRequest == null) {
			loadRequest = RequestBuilder.create(context)
					.setUrl(apiClient.prizeLogUrl).setSilent(false)
					.setRequestType(0).setShowDialog(true)
					.setTitle("正在加载列表...").setCallback(this).setRequestCode(0);
		}
		// Each call puts a fresh timestamp in the ts parameter, so every load sends a different
		// query.
		String timeStamp = TimeUtil.currentTimestampString();
		Map<String, String> map = new HashMap<String, String>();
		map.put("ts", timeStamp);
		loadRequest.setQueryParams(map);
		loadRequest.execute();
	}

	/**
	 * Both adapters wrap these exact list objects, which onSuccess refills in place. Reassigning
	 * either list later would leave its adapter showing stale data.
	 */
	public void initAdapters() {
		secondList = new ArrayList<CowryOrder>();
		dataList = new ArrayList<CowryOrder>();
		primaryAdapter = new PrimaryItemAdapter(context, dataList);
		primaryAdapter.setHandler(handler);
		secondaryAdapter = new CowryBoxAdapter(this, context, secondList);
		secondaryAdapter.setHandler(handler);
	}

	/**
	 * Does nothing until setParentFragment has supplied a fragment.
	 */
	public void notifyParent() {
		if (parentFragment != null) {
			parentFragment.showReceiveTab();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.firstTab:
			switchTab(true);
			break;
		case R.id.secondTab:
			switchTab(false);
			break;
		default:
			break;
		}
	}

}
