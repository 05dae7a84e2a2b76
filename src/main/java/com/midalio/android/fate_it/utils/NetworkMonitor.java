package com.midalio.android.fate_it.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 监听网络变化：连上时 onSuccess，断开时 onFailure
 */
public class NetworkMonitor extends BroadcastReceiver {

	private Context context;
	private ActionCallback listener;

	public NetworkMonitor(Context context) {
		this.context = context;
	}

	public void setListener(ActionCallback listener) {
		this.listener = listener;
	}

	public void start() {
		context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void stop() {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null) {
			return;
		}
		if (NetworkHelper.isNetworkConnected(context)) {
			listener.onSuccess();
		} else {
			listener.onFailure();
		}
	}
}
