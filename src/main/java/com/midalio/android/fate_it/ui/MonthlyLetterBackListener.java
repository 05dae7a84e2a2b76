package com.midalio.android.fate_it.ui;

import android.view.View;

class MonthlyLetterBackListener implements View.OnClickListener {
	final MonthlyLetterExAct activity;

	MonthlyLetterBackListener(MonthlyLetterExAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
