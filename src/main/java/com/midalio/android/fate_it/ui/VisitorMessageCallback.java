/*
 * Forwards ApiCallback events to NearVisitorUI's handler so that they are handled on the handler's
 * thread. Method 32 carries its bundle and method 34 sends only its code; the result flag and any
 * other method are ignored.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.os.Message;

import com.midalio.android.fate_it.db.ApiCallback;

class VisitorMessageCallback implements ApiCallback {
	final NearVisitorUI owner;

	VisitorMessageCallback(NearVisitorUI owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(int method, boolean result, Bundle bundle) {

		Message msg = null;
		switch (method) {
		case 32:
			msg = owner.handler.obtainMessage();
			msg.what = method;
			msg.setData(bundle);
			owner.handler.sendMessage(msg);
			break;
		case 34:
			msg = owner.handler.obtainMessage();
			msg.what = method;
			owner.handler.sendMessage(msg);
			break;
		}

	}

}
