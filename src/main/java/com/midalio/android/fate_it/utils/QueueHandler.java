/*
 * Main-queue handler for ProfileFetchQueue: message code 1 re-runs processQueue with the shared
 * static context, and every other code is ignored.
 */
package com.midalio.android.fate_it.utils;

import android.os.Handler;
import android.os.Message;

class QueueHandler extends Handler {
	final ProfileFetchQueue owner;

	QueueHandler(ProfileFetchQueue owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			ProfileFetchQueue.processQueue(ProfileFetchQueue.appContext);
			break;

		default:
			break;
		}
	}
	
}
