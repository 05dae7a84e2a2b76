/*
 * Mobile-auth callback that sends the number as "mobile" and the key as "mobile_auth" in one
 * update.
 */
package com.midalio.android.fate_it.ui;

import java.util.HashMap;
import java.util.Map;

import com.midalio.android.fate_it.dialog.AuthCallback;

class MobileAuthListener implements AuthCallback {

	final int field;
	final UserDetailAct activity;

	MobileAuthListener(UserDetailAct activity, int f) {
		this.activity = activity;
		field = f;
	}

	@Override
	public void onAuthResult(String value, int key) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("mobile", value);
		requestParams.put("mobile_auth", key);
		// The display text joins both values, so value "x" with key 1 gives "x-1".
		String keyAndValue = value + "-" + key;
		activity.updateUserInfo(requestParams, field, keyAndValue);
	}
}
