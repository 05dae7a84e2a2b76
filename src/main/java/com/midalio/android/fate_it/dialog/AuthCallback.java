package com.midalio.android.fate_it.dialog;

public interface AuthCallback {
	/** power 1: 仅对VIP开放, 2: 保密. */
	void onAuthResult(String value, int power);
}
