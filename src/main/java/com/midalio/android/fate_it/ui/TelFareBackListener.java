/*
 * Back handler for the phone-fare screen that just finishes TelFareAct.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class TelFareBackListener implements View.OnClickListener {
	final TelFareAct activity;

	TelFareBackListener(TelFareAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
