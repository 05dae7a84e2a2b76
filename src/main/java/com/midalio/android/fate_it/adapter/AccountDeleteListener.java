package com.midalio.android.fate_it.adapter;

import android.view.View;

import com.midalio.android.fate_it.ui.UserLoginExtAct;

/**
 * Removes the saved account whose position is the view's tag.
 */
class AccountDeleteListener implements View.OnClickListener {
	final UserLoginExtAct activity;

	AccountDeleteListener(UserLoginExtAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.removeAccount((Integer) v.getTag());
	}
}
