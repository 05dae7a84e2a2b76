/*
 * QQ-auth callback that sends the account as "qq" and the key as "qq_auth" in one update.
 */
package com.midalio.android.fate_it.ui;

import java.util.HashMap;
import java.util.Map;

import com.midalio.android.fate_it.dialog.AuthCallback;

class QqAuthListener implements AuthCallback {
	final int field;
	final UserDetailAct activity;

	QqAuthListener(UserDetailAct activity, int field) {
		this.activity = activity;
		this.field = field;
	}

	@Override
	public void onAuthResult(String value, int key) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("qq", value);
		requestParams.put("qq_auth", key);
		// The display text joins both values, so value "x" with key 0 gives "x-0".
		String keyAndValue = value + "-" + key;
		activity.updateUserInfo(requestParams, field, keyAndValue);
	}
}
