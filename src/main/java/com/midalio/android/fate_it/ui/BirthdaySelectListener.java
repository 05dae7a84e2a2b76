/*
 * Date-picker callback that joins the parts as year-month-day, with no padding, so "1990", "5",
 * "3" becomes "1990-5-3". It sends that text as "birthday" and as the display value.
 */
package com.midalio.android.fate_it.ui;

import java.util.HashMap;
import java.util.Map;

import com.midalio.android.fate_it.dialog.DateSelectCallback;

class BirthdaySelectListener implements DateSelectCallback {

	final int field;
	final UserDetailAct activity;

	BirthdaySelectListener(UserDetailAct act, int f) {
		activity = act;
		field = f;
	}

	@Override
	public void onDateSelected(String year, String month, String day) {
		String birthday = year + "-" + month + "-" + day;
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("birthday", birthday);
		activity.updateUserInfo(requestParams, field, birthday);
	}
}
