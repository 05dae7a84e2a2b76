package com.midalio.android.fate_it.adapter;

import android.app.Activity;
import android.view.View;

import com.midalio.android.fate_it.bean.CardItem;
import com.midalio.android.fate_it.utils.ActivityNavigator;

class SearchResultClickListener implements View.OnClickListener {
	final Activity activity;
	final CardItem item;

	SearchResultClickListener(Activity activity, CardItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.openUserInfo(activity, item.getUid() + "", item.getNickname(), item.getSex());
	}
}
