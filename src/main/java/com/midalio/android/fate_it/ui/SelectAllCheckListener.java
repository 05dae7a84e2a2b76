package com.midalio.android.fate_it.ui;

import android.widget.CompoundButton;

class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
	final NoticeUserAppManager_Act activity;

	SelectAllCheckListener(NoticeUserAppManager_Act activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.toggleAllApps();
	}
}
