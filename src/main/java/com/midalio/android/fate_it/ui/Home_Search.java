/*
 * Shows a search screen that looks up entries by the text typed in its input field and lists the
 * results. A search builds a timestamped, signed URL, runs a SessionListTask and receives
 * onSuccess or onFailure back through TaskListener. isRequesting allows only one request at a
 * time, and isRefreshing decides whether a failure shows the error layout or just ends a
 * load-more. The list, loading, empty and error layouts are switched by four show methods so that
 * exactly one of them is visible.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.SearchResultAdapter;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.SessionListTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.ui.custom.RefreshListener;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Home_Search extends Activity implements View.OnClickListener,
		TaskListener, RefreshListener {
	private Context context;
	protected FateApiClient app;
	private XListView listView;
	private RelativeLayout loadingLayout, errorLayout, emptyLayout;

	private SessionListTask searchTask;
	private ImageView backButton, searchButton;
	private EditText searchInput;
	private TextView emptyText, emptyActionText;
	private SearchResultAdapter resultAdapter;
	private List results;
	private TextView retryText;
	/**
	 * Set when a request starts and cleared in both callbacks; while true, further calls to
	 * requestSearch do nothing.
	 */
	private Boolean isRequesting = Boolean.valueOf(false);
	/**
	 * Set to true by a new search, a retry or a pull refresh, and to false by load-more; it picks
	 * the failure handling in onFailure.
	 */
	private Boolean isRefreshing = Boolean.valueOf(false);
	private Boolean hasResults = Boolean.valueOf(false);

	public Home_Search() {
	}

	public void initViews() {
		listView = (XListView) findViewById(R.id.xListView);
		listView.setXListViewListener(this);
		// Pull-to-refresh and load-more both start disabled, so searches start only from the
		// buttons.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);

		loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
		errorLayout = (RelativeLayout) findViewById(R.id.errorLayout);
		emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
		retryText = (TextView) errorLayout.findViewById(R.id.retryText);
		retryText.setOnClickListener(this);

		backButton = (ImageView) findViewById(R.id.searchResultList_back);
		searchButton = (ImageView) findViewById(R.id.searchResultList_search);

		searchInput = (EditText) findViewById(R.id.searchResultList_searchInput);

		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		emptyText = (TextView) emptyLayout.findViewById(R.id.emptyText);
		emptyActionText = (TextView) emptyLayout
				.findViewById(R.id.emptyActionText);
		emptyActionText.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_result_list);
		context = this;

		// initViews must run first because initAdapter attaches the adapter to listView, and
		// initAdapter also sets app, which requestSearch reads to build the URL.
		initViews();
		initAdapter();
		// Records an action for this screen through the shared client as soon as it is created.
		FateApiClient.getInstance().recordAction(this.context, 32);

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

	private void requestSearch(Map extra) {
		// A call made while a request is running is dropped, not queued.
		if (!isRequesting) {
			isRequesting = true;
		
			String ts = TimeUtil.currentTimestampString();
			Map params = new HashMap();
			params.put("ts", ts);
			params.put("uid", searchInput.getText());
		
			// The signature covers the timestamp and the typed text; the same timestamp goes into
			// the URL so it matches what was signed.
			String hash = RequestSigner.buildSignature(params, null);
			// The query text is URI-encoded here, so spaces and non-ASCII characters in the input
			// survive in the URL.
			String searchUrl = app.userIdUrl + "?ts=" + ts + "&hash="
					+ hash + "&uid=" + Uri.encode(searchInput.getText().toString());
		
			searchTask = new SessionListTask(context, searchUrl, 0, 3);
			searchTask.setListener(this);
			searchTask.execute();
		
		}
	}

	@Override
	public void onSuccess(BaseTask task) {
		isRequesting = false;
		List l = new ArrayList();
		if (((SessionListTask) task).getItems() != null) l = ((SessionListTask) task).getItems();
		// Fewer than four returned items turns load-more off for the list.
		if (l.size() < 4) {
			listView.setPullLoadEnable(false);
		}

		// Results replace the old list instead of being appended, so each response shows only its
		// own items.
		results.clear();
		results.addAll(l);
		resultAdapter.notifyDataSetChanged();

		showListView();

		// An empty response hides the list and shows the empty layout; any result marks
		// hasResults.
		if (results.size() == 0) {
			showEmptyView();
		} else {
			hasResults = true;
		}
	}

	@Override
	public void onFailure(BaseTask task, Exception ex) {
		isRequesting = false;
		// A failed new search or refresh replaces the screen with the error layout; a failed
		// load-more keeps the list and only stops its footer.
		if (isRefreshing) {
			showErrorView();
			listView.stopRefresh();
		} else {
			showListView();
			listView.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		isRefreshing = true;
		// The old results are cleared before the request starts, so the list is empty while the
		// new one runs.
		results.clear();
		resultAdapter.notifyDataSetChanged();
		requestSearch(null);
		showListView();
	}

	@Override
	public void onLoadMore() {
		isRefreshing = false;
		requestSearch(null);
	}

	public void showListView() {
		listView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}

	public void showLoadingView() {
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}

	public void showEmptyView() {
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	public void showErrorView() {
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	public void initAdapter() {
		results = new ArrayList();
		resultAdapter = new SearchResultAdapter(context, results);
		listView.setAdapter(resultAdapter);
		app = FateApiClient.getInstance();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.searchResultList_back:
			finish();
			break;
		case R.id.searchResultList_search:
			// Treated as a refresh so a failure shows the error layout; the loading view is shown
			// after the request starts, and a callback later replaces it.
			isRefreshing = true;
			requestSearch(null);
			showLoadingView();
			break;
		case R.id.retryText:
			// Retry repeats the search with the current input text.
			onRefresh();
			break;
		}

	}
}
