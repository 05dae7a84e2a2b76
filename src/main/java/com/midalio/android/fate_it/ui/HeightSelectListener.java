/*
 * Height-picker callback that sends the picked key as "height" and the display text to
 * UserDetailAct.updateUserInfo.
 */
package com.midalio.android.fate_it.ui;

import java.util.HashMap;
import java.util.Map;

import com.midalio.android.fate_it.dialog.ValueSelectCallback;

class HeightSelectListener implements ValueSelectCallback {
	final String oldValue;
	final int field;
	final UserDetailAct activity;

	HeightSelectListener(UserDetailAct act, String oldValue, int field) {
		activity = act;
		this.oldValue = oldValue;
		this.field = field;
	}

	@Override
	public void onValueSelected(int key, String value) {
		// The check compares display text, not keys, so a null old value always lets the pick
		// through.
		if (oldValue != null && oldValue.equals(value))
			return;
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("height", key);
		activity.updateUserInfo(requestParams, field, value);
	}

}
