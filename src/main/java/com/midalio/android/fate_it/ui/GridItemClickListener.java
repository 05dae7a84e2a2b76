package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped wallpaper in NoticeWallPaperSet_Act.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	final NoticeWallPaper_Act activity;

	GridItemClickListener(NoticeWallPaper_Act activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, NoticeWallPaperSet_Act.class);
		intent.putExtra("selectNum", position);
		activity.startActivity(intent);
	}
}
