package com.midalio.android.fate_it.ui;

import android.view.View;

/**
 * A tap on the cover row flips its switch.
 */
class CoverClickListener implements View.OnClickListener {
	final NoticeCover_Act activity;

	CoverClickListener(NoticeCover_Act activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showNoticeCheck.setChecked(!activity.showNoticeCheck.isChecked());
	}
}
