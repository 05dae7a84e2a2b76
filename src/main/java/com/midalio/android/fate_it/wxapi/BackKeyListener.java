/*
 * Keeps a dialog open on the back key: onKey consumes only the back key and lets every other key
 * through.
 */
package com.midalio.android.fate_it.wxapi;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

class BackKeyListener implements OnKeyListener {
	final WXPayEntryActivity activity;

	BackKeyListener(WXPayEntryActivity act) {
		activity = act;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 拦截返回键，不关闭对话框
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
