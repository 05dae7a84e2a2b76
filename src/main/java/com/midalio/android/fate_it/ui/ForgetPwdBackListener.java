/*
 * Back handler that closes the forgot-password screen by finishing UserForgetPwdAct.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class ForgetPwdBackListener implements View.OnClickListener {
	final UserForgetPwdAct activity;

	ForgetPwdBackListener(UserForgetPwdAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
