package com.midalio.android.fate_it.json.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存（列表数据、行为记录等），保存在单独的 SharedPreferences 文件中
 */
public class PrefsStore {

	private static PrefsStore instance;
	private SharedPreferences prefs;

	private PrefsStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("prefs_store", Context.MODE_PRIVATE);
	}

	public static synchronized PrefsStore getInstance(Context context) {
		if (instance == null) {
			instance = new PrefsStore(context);
		}
		return instance;
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void remove(String key) {
		prefs.edit().remove(key).commit();
	}
}
