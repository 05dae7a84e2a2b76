package com.midalio.android.fate_it.utils;

import android.text.TextUtils;

import com.midalio.android.fate_it.AppCtx;

/**
 * 每个账号只做一次的标记：key 下保存做过的账号 uid
 */
public class UserPrefs {

	public static boolean isAccountChanged(String key) {
		return !TextUtils.equals(AppCtx.getString(key), AppCtx.getUid());
	}

	public static void saveForAccount(String key) {
		AppCtx.putString(key, AppCtx.getUid());
	}
}
