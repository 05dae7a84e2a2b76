package com.midalio.android.fate_it.utils;

public interface ActionCallback {
	void onSuccess();

	void onFailure();
}
