package com.midalio.android.fate_it.dialog;

public interface RangeSelectCallback {
	/** 0 stands for 不限 at either end. */
	void onRangeSelected(int minValue, int maxValue);
}
