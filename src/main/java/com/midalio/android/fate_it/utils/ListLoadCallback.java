package com.midalio.android.fate_it.utils;

public interface ListLoadCallback {
	void setStopped(boolean stopped);
}
