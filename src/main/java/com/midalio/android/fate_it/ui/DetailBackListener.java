package com.midalio.android.fate_it.ui;

import android.view.View;

class DetailBackListener implements View.OnClickListener {
	final Dig_Treasure_Detail_Act activity;

	DetailBackListener(Dig_Treasure_Detail_Act activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
