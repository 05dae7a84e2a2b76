/*
 * Click handler that opens the monthly letter screen through ActivityNavigator and starts it from
 * the owning UserInfoAct.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import com.midalio.android.fate_it.utils.ActivityNavigator;

class UserInfoShareListener implements View.OnClickListener {
	final UserInfoAct activity;

	UserInfoShareListener(UserInfoAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.openMonthlyLetter(activity);
	}
}
