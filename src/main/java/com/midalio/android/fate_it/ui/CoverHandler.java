package com.midalio.android.fate_it.ui;

import android.os.Handler;
import android.os.Message;

/**
 * closeMessageWhat closes the cover; refreshMessageWhat shows the icon of the app LoadingThread
 * found and, with "screen on" chosen, lights the screen.
 */
class CoverHandler extends Handler {
	final NoticeCover_Show_Act activity;

	CoverHandler(NoticeCover_Show_Act activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == NoticeCover_Show_Act.closeMessageWhat) {
			activity.finish();
		} else if (msg.what == NoticeCover_Show_Act.refreshMessageWhat) {
			activity.appIcon.setImageDrawable(activity.appInfo.loadIcon(activity.packageManager));
			if (activity.screenOn) {
				activity.acquireWakeLock();
			}
		}
	}
}
