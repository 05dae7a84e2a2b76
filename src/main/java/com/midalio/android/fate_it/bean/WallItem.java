package com.midalio.android.fate_it.bean;

import android.graphics.Bitmap;

public class WallItem {

	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
