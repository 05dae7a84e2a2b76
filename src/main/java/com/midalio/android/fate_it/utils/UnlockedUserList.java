/*
 * Reads the stored JSON array of unlocked users once, in the constructor, from AppCtx under
 * "UnLockUsers", and answers membership queries against it. A missing, empty or malformed value
 * leaves the array null, so every query returns false.
 */
package com.midalio.android.fate_it.utils;

import android.text.TextUtils;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;

import org.json.JSONArray;
import org.json.JSONException;

public class UnlockedUserList implements RequestListener {

	private JSONArray unlockedUsers;
	private static String storageKey = "UnLockUsers";

	@Override
	public void onSuccess(RequestResult result) {

	}

	@Override
	public void onFailure(RequestResult result, Exception error) {

	}

	/**
	 * 构造函数
	 */
	public UnlockedUserList() {
		String jsonArrayStr = AppCtx.getStringOr(storageKey, "");
		try {
			if (!TextUtils.isEmpty(jsonArrayStr)) {
				unlockedUsers = new JSONArray(jsonArrayStr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断用户是否已经被解锁
	 * 
	 * @param userId
	 * @return
	 */
	public boolean isUnlocked(String userId) {
		if (unlockedUsers == null)
			return false;
		// The match is a substring search over the array's JSON text, not a compare of each
		// element.
		String jsonArrayStr = unlockedUsers.toString();
		if (jsonArrayStr.contains(userId)) {
			return true;
		}
		return false;
	}
}
