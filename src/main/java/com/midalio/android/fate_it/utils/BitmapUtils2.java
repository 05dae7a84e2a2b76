/*
 * Encodes a bitmap as lossless PNG bytes in memory, optionally recycling it afterwards.
 */
package com.midalio.android.fate_it.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils2 {

	public static byte[] toPngBytes(Bitmap bitmap, boolean recycleOnFinish) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		// Recycling here is fine because compress has already written everything to the stream.
		if (recycleOnFinish) {
			bitmap.recycle();
		}
		byte[] result = os.toByteArray();
		try {
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
