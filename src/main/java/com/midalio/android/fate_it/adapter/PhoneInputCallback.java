/*
 * Takes the phone number from the claim dialog and sets the order at adapter.pos to status 1. It
 * then sends uiHandler a message with what 2, the number in obj and orderId in arg1.
 */
package com.midalio.android.fate_it.adapter;

import android.os.Message;

import com.midalio.android.fate_it.bean.CowryOrder;
import com.midalio.android.fate_it.dialog.InputCallback;

class PhoneInputCallback implements InputCallback{
	final PhoneInputClickListener parent;

	PhoneInputCallback(PhoneInputClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onInput(String number) {
		((CowryOrder)this.parent.adapter.items.get(this.parent.adapter.pos)).setStatus(1);

		Message msg = new Message();

		msg.obj = number;

		msg.arg1 = this.parent.adapter.orderId;

		msg.what = 2;

		CowryBoxAdapter.uiHandler.sendMessage(msg);
	}

}
