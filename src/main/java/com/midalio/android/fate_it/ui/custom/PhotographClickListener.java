package com.midalio.android.fate_it.ui.custom;

import android.view.View;

class PhotographClickListener implements View.OnClickListener {
	final PhotographCallback callback;

	PhotographClickListener(HeartFragmentView view, PhotographCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.onEmptyAction();
		}
	}
}
