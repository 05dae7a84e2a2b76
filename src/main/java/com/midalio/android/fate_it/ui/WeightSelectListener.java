/*
 * Weight-picker callback that sends the picked key as "weight" and the display text to
 * UserDetailAct.updateUserInfo.
 */
package com.midalio.android.fate_it.ui;

import java.util.HashMap;
import java.util.Map;

import com.midalio.android.fate_it.dialog.ValueSelectCallback;

class WeightSelectListener implements ValueSelectCallback {
	final String oldValue;
	final int field;
	final UserDetailAct activity;

	WeightSelectListener(UserDetailAct act, String old, int f) {
		activity = act;
		oldValue = old;
		field = f;
	}

	@Override
	public void onValueSelected(int key, String value) {
		// The check compares display text, not keys, so a null old value always sends the pick.
		if (oldValue != null && oldValue.equals(value))
			return;
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("weight", key);
		activity.updateUserInfo(requestParams, field, value);
	}

}
