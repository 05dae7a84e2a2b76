package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.view.View;

import com.midalio.android.fate_it.R;

/**
 * 我的关注: hosts the AttentionListView page.
 */
public class MyConcernAct extends BaseActivity {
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
		concernView.refresh();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		concernView.cancelRequests();
		super.onDestroy();
	}
}
