package com.midalio.android.fate_it.ui.custom;

public interface PhotographCallback {
	void onEmptyAction();
}
