/*
 * Caches a grid cell's image and status label so recycled cells avoid view lookups.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageGridHolder {
	public ImageView icon;
	public TextView label;
	final ImageGridAdapter owner;

	ImageGridHolder(ImageGridAdapter owner) {
		this.owner = owner;
	}
}
