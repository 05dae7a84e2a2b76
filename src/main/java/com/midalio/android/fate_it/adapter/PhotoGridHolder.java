package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PhotoGridHolder {
	public ImageView image;
	public TextView label;

	PhotoGridHolder(PhotoGridAdapter adapter) {
	}
}
