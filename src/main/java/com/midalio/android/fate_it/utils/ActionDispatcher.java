package com.midalio.android.fate_it.utils;

import android.os.Handler;

import com.midalio.android.fate_it.update.DownloadTask;

/**
 * update.DownloadTask 的另一种回调形式：进度交给 ActionHandler，再转给 ActionCallback2
 */
class ActionDispatcher extends DownloadTask {

	ActionCallback2 callback;
	int itemIndex;
	String itemText;

	ActionDispatcher(int itemIndex, String url, ActionCallback2 callback) {
		super(itemIndex, url);
		this.itemIndex = itemIndex;
		this.callback = callback;
	}

	final void dispatch(boolean resume, Handler handler) {
		download(resume, handler);
	}
}
