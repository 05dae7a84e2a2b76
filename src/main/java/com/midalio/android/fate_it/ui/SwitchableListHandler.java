/*
 * Passes requests from the adapters back to the owning SwitchableListView on the thread that
 * created this handler. For code 2, the phone string must be in obj and the record id in arg1. Any
 * other code is dropped.
 */
package com.midalio.android.fate_it.ui;

import android.os.Handler;
import android.os.Message;

class SwitchableListHandler extends Handler {
	final SwitchableListView owner;
	SwitchableListHandler(SwitchableListView switchableListView){
		super();
		this.owner= switchableListView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 1 reloads the list, 2 submits a phone number for a record
		if (msg.what == 1) {
			owner.loadList();
		} else if (msg.what == 2) {
			String phone = (String) msg.obj;
			int matchId = msg.arg1;
			owner.submitApply(phone, matchId);
		}
	}
}
