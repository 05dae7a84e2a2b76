/*
 * Click handler that hands closing the screen to UserInfoAct.finishWithResult.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class UserInfoEditListener implements View.OnClickListener {

	final UserInfoAct activity;

	UserInfoEditListener(UserInfoAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithResult();
	}
}
