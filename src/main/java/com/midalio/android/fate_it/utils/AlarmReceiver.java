package com.midalio.android.fate_it.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midalio.android.fate_it.service.BaseService;

class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, BaseService.class);
		service.putExtras(intent);
		context.startService(service);
	}
}
