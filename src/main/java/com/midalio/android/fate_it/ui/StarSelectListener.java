/*
 * Zodiac-picker callback that sends the picked key as "star" and the display text to
 * UserDetailAct.updateUserInfo.
 */
package com.midalio.android.fate_it.ui;

import java.util.HashMap;
import java.util.Map;

import com.midalio.android.fate_it.dialog.ValueSelectCallback;

class StarSelectListener implements ValueSelectCallback {
	final String oldValue;
	final int field;
	final UserDetailAct activity;

	StarSelectListener(UserDetailAct activity, String oldValue, int field) {
		this.activity = activity;
		this.oldValue = oldValue;
		this.field = field;
	}

	@Override
	public void onValueSelected(int key, String value) {
		// The check compares display text, not keys, so a null old value always sends the pick.
		if (oldValue != null && oldValue.equals(value))
			return;
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("star", key);
		activity.updateUserInfo(requestParams, field, value);
	}

}
