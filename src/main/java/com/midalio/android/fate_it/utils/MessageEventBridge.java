/*
 * Forwards successful ApiCallback events of types 9, 20 and 26 to the owning controller's handler
 * as messages; failed events and other types are dropped.
 */
package com.midalio.android.fate_it.utils;

import android.os.Bundle;
import android.os.Message;

import com.midalio.android.fate_it.db.ApiCallback;

class MessageEventBridge implements ApiCallback {

	final MailListController owner;

	MessageEventBridge(MailListController mailListController) {
		owner = mailListController;
	}

	@Override
	public void onEvent(int type, boolean successful, Bundle extras) {
		if (successful) {
			Message message = owner.handler.obtainMessage();
			// The message is obtained before the check, so other types leave it unsent; a
			// forwarded message carries the event type as what and extras as data.
			switch (type) {
			case 9:
			case 20:
			case 26: {
				message.what = type;
				message.setData(extras);
				owner.handler.sendMessage(message);
				break;
			}

			}
		}
	}
}
