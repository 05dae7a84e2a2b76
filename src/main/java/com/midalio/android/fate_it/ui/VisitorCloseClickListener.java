/*
 * Click handler that finishes the owning NearVisitorUI when its view is clicked.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class VisitorCloseClickListener implements View.OnClickListener {
	final NearVisitorUI owner;

	VisitorCloseClickListener(NearVisitorUI owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
