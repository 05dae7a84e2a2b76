/*
 * Click handler that dismisses the dialog it was built with and does nothing else.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final AttentionAdapter adapter;
	final Dialog dialog;

	DismissDialogListener(AttentionAdapter attentionAdapter,
			Dialog dialog) {
		this.adapter = attentionAdapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
