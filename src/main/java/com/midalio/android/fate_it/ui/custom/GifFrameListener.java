package com.midalio.android.fate_it.ui.custom;

public interface GifFrameListener {
	void onFrameChanged(int frameTime);
}
