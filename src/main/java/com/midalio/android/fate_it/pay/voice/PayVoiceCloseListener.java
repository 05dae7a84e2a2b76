/*
 * Click listener that finishes the Pay_VoiceAct passed to its constructor; Pay_VoiceAct installs
 * it on its title back button.
 */
package com.midalio.android.fate_it.pay.voice;

import android.view.View;

class PayVoiceCloseListener implements android.view.View.OnClickListener {
	final Pay_VoiceAct activity;

	@Override
	public void onClick(View view) {
		activity.finish();
	}

	PayVoiceCloseListener(Pay_VoiceAct pay_voiceact) {
		activity = pay_voiceact;
	}
}
