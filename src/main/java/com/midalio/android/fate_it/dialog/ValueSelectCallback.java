package com.midalio.android.fate_it.dialog;

public interface ValueSelectCallback {
	/** value: the option's code (0 for 不限), label: its text. */
	void onValueSelected(int value, String label);
}
