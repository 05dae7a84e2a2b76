/*
 * Back handler for the settings screen that just finishes Setting_Act.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class SettingBackListener implements View.OnClickListener {
	final Setting_Act activity;

	SettingBackListener(Setting_Act act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
