/*
 * Back handler that sets result code 200 before finishing, so the caller's onActivityResult
 * receives it.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class UserDetailBackListener implements View.OnClickListener {
	final UserDetailAct activity;

	UserDetailBackListener(UserDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        activity.setResult(200);
		activity.finish();
	}

}
