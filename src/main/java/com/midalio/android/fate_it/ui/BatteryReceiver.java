package com.midalio.android.fate_it.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Shows the battery level on the cover.
 */
class BatteryReceiver extends BroadcastReceiver {
	final NoticeCover_Show_Act activity;

	BatteryReceiver(NoticeCover_Show_Act activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		activity.batteryText.setText(level * 100 / scale + "%");
	}
}
