package com.midalio.android.fate_it.utils;

import android.content.Context;

/**
 * 网页中的 JS 对象 "APP"
 */
public class WebAppInterface {

	public WebAppInterface(Context context) {
	}
}
