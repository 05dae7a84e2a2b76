package com.midalio.android.fate_it.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1: the app scan is done, so the list gets its adapter.
 */
class UiHandler extends Handler {
	final NoticeUserAppManager_Act activity;

	UiHandler(NoticeUserAppManager_Act activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.appList.setAdapter(activity.appAdapter);
		}
	}
}
