package com.midalio.android.fate_it.dialog;

import android.content.DialogInterface;

import java.util.List;

class ValuePickListener implements DialogInterface.OnClickListener {
	final ValueSelectCallback callback;
	final List<Integer> codes;
	final String[] labels;

	ValuePickListener(ValueSelectCallback callback, List<Integer> codes, String[] labels) {
		this.callback = callback;
		this.codes = codes;
		this.labels = labels;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		callback.onValueSelected(codes.get(which), labels[which]);
	}
}
