package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.view.View;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.db.ApiCallback;
import com.midalio.android.fate_it.db.UserDao;

import java.util.List;

/**
 * 我的关注: hosts the AttentionListView page and hands it the follow pages UserDao loads (type 35).
 */
public class MyConcernAct extends BaseActivity implements ApiCallback {
	private AttentionListView concernView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		concernView = new AttentionListView(this, R.layout.my_concern_list);
		setContentView(concernView.getView());
		initWindowViews();
		setTitle("我的关注");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.common_back);
		setLeftClickListener(this);
		UserDao.getInstance().addListener(this);
		concernView.refresh();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onEvent(int type, boolean success, Bundle data) {
		if (type == 35) {
			concernView.onListLoaded((List) data.getSerializable("follow_list"));
		}
	}

	@Override
	protected void onDestroy() {
		UserDao.getInstance().removeListener(this);
		concernView.cancelRequests();
		super.onDestroy();
	}
}
