/*
 * Click handler for a dialog button: it dismisses the dialog, then opens the monthly letter screen
 * using the AttentionAdapter's context.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Dialog;
import android.view.View;

import com.midalio.android.fate_it.utils.ActivityNavigator;

class DismissAndRefreshListener implements View.OnClickListener {
	final AttentionAdapter adapter;
	final Dialog dialog;

	DismissAndRefreshListener(AttentionAdapter attentionAdapter,
			Dialog dialog) {
		this.adapter = attentionAdapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Dismissing first means the dialog does not stay on screen behind the newly opened
		// screen.
		this.dialog.dismiss();
		ActivityNavigator.openMonthlyLetter(this.adapter.context);
	}
}
