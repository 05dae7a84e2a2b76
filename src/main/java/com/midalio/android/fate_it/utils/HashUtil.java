package com.midalio.android.fate_it.utils;

import com.lflibrary.android.util.StringEncoder;

public class HashUtil {

	// MD5，32 位小写十六进制
	public static String hash(String text) {
		return StringEncoder.encode(text);
	}
}
