package com.midalio.android.fate_it.pay.voice;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets an ID card number be typed: digits and the final X.
 */
class IdNumberKeyListener extends NumberKeyListener {
	final Pay_Voice_DetailAct activity;

	IdNumberKeyListener(Pay_Voice_DetailAct activity) {
		this.activity = activity;
	}

	@Override
	protected char[] getAcceptedChars() {
		return "0123456789Xx".toCharArray();
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}
}
