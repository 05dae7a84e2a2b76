/*
 * Click handler that only dismisses its dialog; the stored owner is not read here.
 */
package com.midalio.android.fate_it.utils;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final Dialog dialog;
	final NoticePopupChecker owner;

	DismissClickListener(NoticePopupChecker owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
