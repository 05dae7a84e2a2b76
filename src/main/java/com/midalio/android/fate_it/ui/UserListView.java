/*
 * A dialog with one list of RecommendInfo entries loaded from the help wall request. The
 * constructor finds the list view, attaches the adapter and starts the first load, and refresh
 * repeats the load. A reply with request code 0 is parsed before the list is cleared, so a parse
 * error is only logged and the old rows stay.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.UserListAdapter;
import com.midalio.android.fate_it.bean.RecommendInfo;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class UserListView extends BaseDialog implements RequestListener {

	private XListView listView;
	private RequestBuilder requestBuilder;
	private UserListAdapter listAdapter;
	private List<RecommendInfo> dataList;
	private Context context;
	public UserListView(Context ctx, int theme) {
		super(ctx, theme);
		context = ctx;
		initView();
		initAdapter();
		loadList();
	}

	@Override
	public void refresh() {
		loadList();
	}

	@Override
	public void onSuccess(RequestResult result) {
		SuccessResult sResult = (SuccessResult) result;
		if (sResult.getRequestCode() == 0) {
			try {
				ResponseParser parser = new ResponseParser();
				List<RecommendInfo> listAll = parser.parseHelpList(sResult
						.getResponse());
				// The list object is kept because the adapter holds it; clear and addAll change
				// the data the adapter shows.
				dataList.clear();
				dataList.addAll(listAll);
				listAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(RequestResult result, Exception ex) {

	}

	public void initView() {
		listView = (XListView) findView(R.id.listCore);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
	}

	public void loadList() {
		// Built once with request code 0, the only code onSuccess handles. Later calls only set a
		// new query map with a fresh ts timestamp.
		if (requestBuilder == null) {
			requestBuilder = RequestBuilder.create(context)
					.setUrl(apiClient.myHelpWallUrl).setSilent(false)
					.setRequestType(0).setShowDialog(true)
					.setTitle("正在加载列表...").setCallback(this).setRequestCode(0);
		}
		String timeStamp = TimeUtil.currentTimestampString();
		Map<String, String> map = new HashMap<String, String>();
		map.put("ts", timeStamp);
		requestBuilder.setQueryParams(map);
		requestBuilder.execute();
	}

	public void initAdapter() {
		dataList = new ArrayList<RecommendInfo>();
		listAdapter = new UserListAdapter(context, dataList);
		// Needs initView to have run first, because listView is null before that. This is why the
		// constructor calls initView before initAdapter.
		listView.setAdapter(listAdapter);
	}

}
