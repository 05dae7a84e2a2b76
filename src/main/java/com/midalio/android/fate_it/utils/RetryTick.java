/*
 * Posted ten seconds after a failed fetch; it sends code 1 to the owner's handler, resuming the
 * queue.
 */
package com.midalio.android.fate_it.utils;

import android.os.Message;

class RetryTick implements Runnable {

	final ProfileFetchQueue owner;

	RetryTick(ProfileFetchQueue owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message msg = owner.handler.obtainMessage();
		msg.what = 1;
		owner.handler.sendMessage(msg);
	}

}
