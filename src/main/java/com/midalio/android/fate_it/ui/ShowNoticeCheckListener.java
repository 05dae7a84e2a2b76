package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.widget.CompoundButton;

import com.midalio.android.fate_it.service.ScreenSaverService;

/**
 * Saves the "ShowNotice" switch; switching on starts the cover service, switching off stops it.
 */
class ShowNoticeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final NoticeCover_Act activity;

	ShowNoticeCheckListener(NoticeCover_Act activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.setShowNotice(isChecked);
		if (isChecked) {
			activity.showEnabledDialog();
		} else {
			activity.stopService(new Intent(activity, ScreenSaverService.class));
		}
	}
}
