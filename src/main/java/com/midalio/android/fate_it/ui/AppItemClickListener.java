package com.midalio.android.fate_it.ui;

import android.view.View;
import android.widget.AdapterView;

import com.midalio.android.fate_it.bean.AppItem;

/**
 * A tap on an app selects or deselects it.
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {
	final NoticeUserAppManager_Act activity;

	AppItemClickListener(NoticeUserAppManager_Act activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppItem item = (AppItem) parent.getAdapter().getItem(position);
		item.setSelected(!item.isSelected());
		activity.appAdapter.notifyDataSetChanged();
	}
}
