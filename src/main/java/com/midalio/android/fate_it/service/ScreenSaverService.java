package com.midalio.android.fate_it.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps the notice cover on: while it runs, each screen-off shows NoticeCover_Show_Act if the
 * "ShowNotice" switch is on.
 */
public class ScreenSaverService extends Service {
	private ScreenOffReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new ScreenOffReceiver();
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
