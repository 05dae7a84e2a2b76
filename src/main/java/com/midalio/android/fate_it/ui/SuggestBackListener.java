/*
 * Back handler for the suggestion screen that just finishes Suggest_Act.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class SuggestBackListener implements View.OnClickListener {
	final Suggest_Act activity;

	SuggestBackListener(Suggest_Act act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
