package com.midalio.android.fate_it.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a wallpaper of the gallery sets it as the wallpaper.
 */
class WallItemClickListener implements AdapterView.OnItemClickListener {
	final NoticeWallPaperSet_Act activity;

	WallItemClickListener(NoticeWallPaperSet_Act activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.currentIndex = position;
		activity.wallSet(view);
	}
}
