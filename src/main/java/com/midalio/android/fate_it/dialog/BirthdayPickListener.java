package com.midalio.android.fate_it.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdayPickListener implements DatePickerDialog.OnDateSetListener {
	final DateSelectCallback callback;

	BirthdayPickListener(DateSelectCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		callback.onDateSelected(String.valueOf(year), String.valueOf(month + 1), String.valueOf(day));
	}
}
