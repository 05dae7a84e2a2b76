package com.midalio.android.fate_it.ui.custom;

public interface OnSingleTouchListener {
	void onSingleTouch(Float x, Float y);
}
