/*
 * Click handler whose only action is to dismiss the dialog it was built with.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener2 implements View.OnClickListener {
	final RecommendPhotoAdapter owner;
	final Dialog dialog;

	DismissDialogListener2(RecommendPhotoAdapter owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
