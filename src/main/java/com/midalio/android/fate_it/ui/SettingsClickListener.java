package com.midalio.android.fate_it.ui;

import android.view.View;

/**
 * Opens the system accessibility settings.
 */
class SettingsClickListener implements View.OnClickListener {
	final NoticeUserAppManager_Act activity;

	SettingsClickListener(NoticeUserAppManager_Act activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(NoticeUserAppManager_Act.accessibilityIntent);
	}
}
