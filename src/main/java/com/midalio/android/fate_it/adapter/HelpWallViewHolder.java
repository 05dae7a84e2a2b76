package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HelpWallViewHolder {
	public ImageView avatar;
	public ImageView badge;
	public TextView title;
	public TextView actionButton;
	public TextView timeText;

	HelpWallViewHolder(HelpWallAdapter adapter) {
	}
}
