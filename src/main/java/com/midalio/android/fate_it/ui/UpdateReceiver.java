package com.midalio.android.fate_it.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "com.midalio.android.UPDATE_UI_NOTICE" puts its "status", "detail1" and "detail2" texts on the
 * cover.
 */
class UpdateReceiver extends BroadcastReceiver {
	final NoticeCover_Show_Act activity;

	UpdateReceiver(NoticeCover_Show_Act activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.statusText.setText(intent.getStringExtra("status"));
		activity.detailText1.setText(intent.getStringExtra("detail1"));
		activity.detailText2.setText(intent.getStringExtra("detail2"));
	}
}
