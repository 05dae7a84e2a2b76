package com.midalio.android.fate_it.dialog;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;

class AuthConfirmListener implements DialogInterface.OnClickListener {
	final AuthCallback callback;
	final EditText input;
	final RadioGroup group;

	AuthConfirmListener(AuthCallback callback, EditText input, RadioGroup group) {
		this.callback = callback;
		this.input = input;
		this.group = group;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.onAuthResult(input.getText().toString().trim(), group.getCheckedRadioButtonId());
	}
}
