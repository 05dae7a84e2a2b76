/*
 * Job-picker callback that sends the picked key as "job" and the display text to
 * UserDetailAct.updateUserInfo.
 */
package com.midalio.android.fate_it.ui;

import java.util.HashMap;
import java.util.Map;

import com.midalio.android.fate_it.dialog.ValueSelectCallback;

class JobSelectListener implements ValueSelectCallback {

	final String oldValue;
	final int field;
	final UserDetailAct activity;

	JobSelectListener(UserDetailAct act, String oldValue, int field) {
		this.activity = act;
		this.oldValue = oldValue;
		this.field = field;
	}

	@Override
	public void onValueSelected(int key, String value) {
		// The check compares display text, not keys, so a null old value always sends the pick.
		if (oldValue != null && oldValue.equals(value))
			return;
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("job", key);
		activity.updateUserInfo(requestParams, field, value);
	}
}
