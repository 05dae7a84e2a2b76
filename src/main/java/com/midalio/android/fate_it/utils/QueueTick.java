/*
 * Posted 200 ms after a profile response; it sends code 1 to the owner's handler so the queue
 * continues.
 */
package com.midalio.android.fate_it.utils;

import android.os.Message;

class QueueTick implements Runnable {

	final ProfileFetchQueue owner;

	QueueTick(ProfileFetchQueue owner){
		this.owner=owner;
	}
	
	@Override
	public void run() {
		
		Message msg = owner.handler.obtainMessage();
		msg.what = 1;
		owner.handler.sendMessage(msg);		
	}

}
