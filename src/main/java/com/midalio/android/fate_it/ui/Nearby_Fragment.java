/*
 * Lists nearby users ten per page in a pull-to-refresh list and opens a profile when a row is
 * tapped. init shows the offline state or loads page 1, and setLocation reloads quietly once
 * refreshInterval seconds have passed since the last successful load. loadPage runs a signed
 * ItemListTask whose type, 0 for refresh or 1 for load more, decides in onSuccess and onFailure
 * whether the list is replaced or appended, which XListView indicator stops and how page moves.
 * showState switches among loading, list, error and empty layouts; firstLoad chooses between the
 * error layout and a toast on failure.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.SayHiAdapter;
import com.midalio.android.fate_it.bean.NearbyUser;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.ItemListTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.ui.custom.NetworkTimeout_Layout;
import com.midalio.android.fate_it.ui.custom.RefreshListener;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Nearby_Fragment extends Fragment implements
		OnClickListener, OnItemClickListener,
		TaskListener, RefreshListener {
	
	// 列表刷新间隔
	private int refreshInterval;
	/**
	 * Unix seconds of the last successful load, also set when init runs.
	 */
	private long lastRefreshTime;
	
	private FateApiClient appConfig;
	
	private double latitude = 0;
	private double longitude = 0;
	/**
	 * One-based page number: reset to 1 on refresh, raised before a load more and lowered again if
	 * that load fails.
	 */
	private int page = 1;
	private List items = new ArrayList();
	private Context context;
	private XListView listView;
	private SayHiAdapter adapter;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private TextView retryText, emptyText;
	private NetworkTimeout_Layout timeoutLayout;
	private ItemListTask loadTask;
	private boolean firstLoad = true;
	private RelativeLayout emptyLayout;
	
	private boolean loading = false;
	
	/**
	 * Needs initViews to have run, since it uses timeoutLayout and the layouts behind showState.
	 * When offline, it shows the timeout and error layouts and sends no request.
	 */
	private void init(){
		this.latitude = AppCtx.mapLongitude;
		this.longitude = AppCtx.mapLatitude;
		this.refreshInterval = (int)AppCtx.getLong("nearby_runcyle");
		// A missing or non-positive stored value falls back to 20 seconds.
		if (this.refreshInterval <= 0){
			this.refreshInterval = 20;
		}
		this.lastRefreshTime = TimeUtil.currentUnixSeconds();
		if (!NetworkHelper.isNetworkConnected(context)){
			this.timeoutLayout.setVisibility(View.VISIBLE);
			this.showState(2);
		} else {
			this.loadPage(0, true);
			this.loading = true;
		}
	}
	
	public void setLocation(double latitude, double longitude){
		this.latitude = longitude;
		this.longitude = latitude;
		// listView is null until onCreateView runs, so earlier calls only store the coordinates.
		// With an interval of 20 and a last load at 1000, a call at 1025 gives 25 > 20 and reloads
		// page 1 without the loading overlay, unless firstLoad is still true.
		if (listView != null && TimeUtil.currentUnixSeconds() - lastRefreshTime > refreshInterval){
			this.loadPage(0, false);
		}
	}
	
	/**
	 * State 0 is loading, 1 the list, 2 the error layout and 3 the list with the empty layout over
	 * it; any other value changes nothing.
	 */
	private void showState(int state){
		switch (state){
			case 0:
				loadingLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
				errorLayout.setVisibility(View.INVISIBLE);
				emptyLayout.setVisibility(View.INVISIBLE);
				break;
			case 1:
				loadingLayout.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.INVISIBLE);
				emptyLayout.setVisibility(View.INVISIBLE);
				break;
			case 2:
				loadingLayout.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.INVISIBLE);
				errorLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.INVISIBLE);
				break;
			case 3:
				loadingLayout.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.INVISIBLE);
				emptyLayout.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	private void loadPage(int type, boolean showLoading){
		// Only one task runs at a time: a request made while one is running only stops the
		// matching pull indicator and leaves page unchanged.
		if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING){
			if (type == 0){
				listView.stopRefresh();
			} else {
				listView.stopLoadMore();
			}
			return;
		}
		if (type == 0){
			page = 1;
		} else {
			page += 1;
		}
		String ts = TimeUtil.currentTimestampString();
		Map params = new HashMap();
		params.put("ts", ts);
		params.put("page", page);
		params.put("limit",10);
		params.put("x",String.valueOf(latitude));
		params.put("y", String.valueOf(longitude));
		if (type == 0){
			params.put("nocache", 1);
		}
		int gender = UserManager.getInstance().getProfile().getGender();
		params.put("gender",gender);
		// The signature covers the same ts, page, limit, x, y, gender and refresh-only nocache
		// values that the query string spells out by hand, so the map and the URL must be changed
		// together.
		String sign = RequestSigner.buildSignature(params, null);
		String requestUrl = appConfig.aroundUrl;
		requestUrl = requestUrl + "?ts=" + ts + "&hash=" + sign + "&page=" + page
				+ "&limit=" + 10 + "&gender=" + gender + "&x="
				+ String.valueOf(latitude) + "&y=" + String.valueOf(longitude);
		if (type == 0){
			requestUrl = requestUrl + "&nocache=1";
		}
		
		this.loadTask = new ItemListTask(context, requestUrl, type);	
		this.loadTask.setListener(this);
		this.loadTask.execute();
		// Until the first success, every load shows the loading layout even when showLoading is
		// false.
		if (showLoading || firstLoad){
			this.showState(0);
		}
	}

	private void initViews(View rootView){
		appConfig = FateApiClient.getInstance();
		listView = (XListView)rootView.findViewById(R.id.listview);
		adapter = new SayHiAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		timeoutLayout = (NetworkTimeout_Layout)rootView.findViewById(R.id.timeoutLayout);
		timeoutLayout.setVisibility(View.INVISIBLE);
		
		emptyText = (TextView) rootView.findViewById(R.id.emptyText);
		emptyText.setText("当前时间在您附近没有人在线！");
		loadingLayout = (RelativeLayout)rootView.findViewById(R.id.loadingLayout);
		errorLayout = (RelativeLayout)rootView.findViewById(R.id.nearbyErrorLayout);
		emptyLayout = (RelativeLayout)rootView.findViewById(R.id.emptyLayout);
		retryText = (TextView)rootView.findViewById(R.id.retryText);
		retryText.setOnClickListener(this);
	}
	
	///////////TaskListener//////////////////////////////////////////
	/////////////////////////////////////////////////////////////////
	
	@Override
	public void onSuccess(BaseTask task) {
		if (task instanceof ItemListTask){
			// Set only on success, so failed loads do not hold back the next setLocation reload.
			this.lastRefreshTime = TimeUtil.currentUnixSeconds();
			this.timeoutLayout.setVisibility(View.INVISIBLE);
			ItemListTask listTask = (ItemListTask)task;
			List users = listTask.notifySuccess();
			// A refresh (type 0) replaces the rows and a load more (type 1) appends to them.
			if(listTask.getType() == 0){
				this.items.clear();
				listView.stopRefresh();
			} else {
				listView.stopLoadMore();
			}
			if (users != null)
				this.items.addAll(users);
			this.adapter.notifyDataSetChanged();
			
			firstLoad = false;
			
			// An empty refresh shows the empty layout. An empty load more keeps the list, shows a
			// toast and turns load more off until onRefresh turns it back on.
			if (listTask.getType() == 0 && (users == null || users.size() == 0)){
				this.showState(3);
			} else {
				this.showState(1);
				if (users == null || users.size() == 0){
					//表示没有数据了
					ToastUtil.showToast(context, "已经到最后一页了");
					listView.setPullLoadEnable(false);
				}
			}
		}
	}

	@Override
	public void onFailure(BaseTask task, Exception error) {
		if (task instanceof ItemListTask){
			ItemListTask listTask = (ItemListTask)task;
			if(listTask.getType() == 0){
				listView.stopRefresh();
			} else {
				listView.stopLoadMore();
				// Undoes the increment from loadPage, so the next load more asks for the same page
				// again.
				page -= 1;
			}
		}
		// Before any success, a failure shows the error layout; after one, the loaded rows stay
		// and a toast is shown.
		if (firstLoad){
			this.showState(2);
		} else {
			this.showState(1);
			ToastUtil.showToast(context, "操作失败，请稍候再试");
		}
	}
	
	///////////RefreshListener//////////////////////////////////////////
	/////////////////////////////////////////////////////////////////
	
	@Override
	public void onRefresh() {
		if (!NetworkHelper.isNetworkConnected(context)){
			this.timeoutLayout.setVisibility(View.VISIBLE);
			this.showState(2);
			listView.stopRefresh();
		} else {
			// Turns load more back on in case the last page had switched it off.
			listView.setPullLoadEnable(true);
			this.showState(1);
			this.loadPage(0, false);
		}
	}

	@Override
	public void onLoadMore() {
		if (!NetworkHelper.isNetworkConnected(context)){
			this.timeoutLayout.setVisibility(View.VISIBLE);
			this.showState(2);
			listView.stopLoadMore();
		} else {
			this.showState(1);
			this.loadPage(1, false);
		}
	}
	
	///////////OnClickListener//////////////////////////////////////////
	/////////////////////////////////////////////////////////////////
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.retryText:
			// When offline, only the timeout layout is shown; when online, the first page loads
			// with the loading layout.
			if (!NetworkHelper.checkNetwork(context)) {
				this.timeoutLayout.setVisibility(View.VISIBLE);
			} else {
				this.loadPage(0, true);
			}
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.nearby_ui, container, false);
		this.initViews(rootView);
		this.init();
		// context comes from onCreate, which runs before onCreateView, so init and this call use
		// the hosting activity.
		FateApiClient.getInstance().recordAction(context, 19);
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this.getActivity();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		switch (adapter.getId()){
			case R.id.listview:
				// The item is read through the AdapterView's adapter rather than items. If the
				// list adds header or footer rows, a wrapping adapter returns null for them, and
				// the check skips those.
				NearbyUser item = (NearbyUser)adapter.getAdapter().getItem(position);
				if (item != null){
					ActivityNavigator.openUserInfo((Activity)this.context,
						String.valueOf(item.getUid()), item.getNickname(), item.getGender());
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Nearby_Fragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Nearby_Fragment");
	}
}
