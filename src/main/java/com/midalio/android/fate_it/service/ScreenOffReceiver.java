package com.midalio.android.fate_it.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midalio.android.fate_it.ui.NoticeCover_Show_Act;

class ScreenOffReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context.getSharedPreferences("NoticeSwitch", Context.MODE_PRIVATE).getBoolean("ShowNotice", true)) {
			Intent cover = new Intent(context, NoticeCover_Show_Act.class);
			cover.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(cover);
		}
	}
}
