/*
 * Dialog key listener that reports Back as handled, so the dialog ignores it, and lets every other
 * key through.
 */
package com.midalio.android.fate_it.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

 class BackKeyBlocker implements DialogInterface.OnKeyListener {
	final UpdateChecker owner;
	BackKeyBlocker(UpdateChecker updateChecker) {
		owner = updateChecker;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_BACK);
	}
}
