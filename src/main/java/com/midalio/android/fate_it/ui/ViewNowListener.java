package com.midalio.android.fate_it.ui;

import android.content.DialogInterface;
import android.content.Intent;

class ViewNowListener implements DialogInterface.OnClickListener {
	final NoticeCover_Act activity;

	ViewNowListener(NoticeCover_Act activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, NoticeCover_Show_Act.class));
	}
}
