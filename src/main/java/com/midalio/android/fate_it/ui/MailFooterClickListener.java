package com.midalio.android.fate_it.ui;

import android.view.View;

import com.midalio.android.fate_it.utils.ActivityNavigator;

/**
 * The second header opens the users I follow.
 */
class MailFooterClickListener implements View.OnClickListener {
	final Mail_Fragment fragment;

	MailFooterClickListener(Mail_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.openMyConcern(fragment.getActivity(), 0);
	}
}
