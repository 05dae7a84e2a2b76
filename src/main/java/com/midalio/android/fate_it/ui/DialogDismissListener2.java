/*
 * Button handler that dismisses the dialog it was constructed with and does nothing else.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
	final Setting_Act activity;
	final Dialog dialog;

	DialogDismissListener2(Setting_Act act, Dialog dlg) {
		activity = act;
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
