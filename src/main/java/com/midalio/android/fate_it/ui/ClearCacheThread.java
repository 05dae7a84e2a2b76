/*
 * Runs Setting_Act.clearCache off the calling thread and posts what=1 on success or -1 on any
 * exception, so the handler can update the UI.
 */
package com.midalio.android.fate_it.ui;

import android.os.Handler;
import android.os.Message;

class ClearCacheThread extends Thread {
	final Setting_Act activity;
	final Handler handler;

	ClearCacheThread(Setting_Act act, Handler h) {
		activity = act;
		handler = h;
	}

	@Override
	public void run() {
		Message message = new Message();
		try {
			activity.clearCache();
			message.what = 1;
		} catch (Exception e) {
			e.printStackTrace();
			message.what = -1;
		}
		handler.sendMessage(message);
	}
}
