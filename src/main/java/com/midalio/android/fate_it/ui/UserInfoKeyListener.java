/*
 * Dialog key listener that returns true for every key, so no key press, Back included, reaches the
 * dialog.
 */
package com.midalio.android.fate_it.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UserInfoKeyListener implements DialogInterface.OnKeyListener {
	final UserInfoAct activity;

	UserInfoKeyListener(UserInfoAct activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
