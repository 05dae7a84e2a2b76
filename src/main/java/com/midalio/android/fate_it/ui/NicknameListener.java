/*
 * Nickname-input callback that sends "nickname" to updateUserInfo only when the text differs from
 * the old value.
 */
package com.midalio.android.fate_it.ui;

import java.util.HashMap;
import java.util.Map;

import com.midalio.android.fate_it.dialog.InputCallback;

class NicknameListener implements InputCallback {
	final String oldValue;
	final int field;
	final UserDetailAct activity;

	NicknameListener(UserDetailAct activity, String oldValue, int field) {
		this.activity = activity;
		this.oldValue = oldValue;
		this.field = field;
	}

	@Override
	public void onInput(String s) {
		// equals is called on oldValue, so oldValue must be non-null.
		if (!oldValue.equals(s)) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("nickname", s);
			activity.updateUserInfo(params, field, s);
		}
	}
}
