package com.midalio.android.fate_it.dialog;

public interface DateSelectCallback {
	void onDateSelected(String year, String month, String day);
}
