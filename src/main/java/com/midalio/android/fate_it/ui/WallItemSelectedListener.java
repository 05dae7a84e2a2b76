package com.midalio.android.fate_it.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the index of the wallpaper in front of the gallery.
 */
class WallItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final NoticeWallPaperSet_Act activity;

	WallItemSelectedListener(NoticeWallPaperSet_Act activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.currentIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
