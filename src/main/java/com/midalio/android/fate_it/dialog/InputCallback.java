package com.midalio.android.fate_it.dialog;

public interface InputCallback {
	void onInput(String text);
}
