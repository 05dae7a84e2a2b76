package com.midalio.android.fate_it.update;

public interface UpdateCallback {
	void onSuccess();

	void onFailure();
}
