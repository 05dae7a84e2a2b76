package com.midalio.android.fate_it.pay.voice;

import android.content.Context;

import com.midalio.android.fate_it.R;

/**
 * Page of Pay_VoiceAct listing the credit card banks.
 */
class VoiceBankSelectPopup extends VoiceBankListPopup {

	VoiceBankSelectPopup(Context context, int layoutId) {
		super(context, layoutId, R.array.voice_pay_credit_banks);
	}
}
