package com.midalio.android.fate_it.ui;

import android.view.View;

import com.midalio.android.fate_it.utils.ActivityNavigator;

/**
 * The header counts new likes and visits; a tap opens the visitors.
 */
class MailHeaderClickListener implements View.OnClickListener {
	final Mail_Fragment fragment;

	MailHeaderClickListener(Mail_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.openNearVisitor(fragment.getActivity());
	}
}
