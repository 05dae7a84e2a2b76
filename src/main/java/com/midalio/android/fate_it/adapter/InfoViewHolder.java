/*
 * Caches an info row's icon, its two text views and its divider so recycled rows skip the lookups.
 */
package com.midalio.android.fate_it.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class InfoViewHolder {
	public ImageView icon;
	public TextView title;
	public TextView info;
	View divider;
	final InfoMapAdapter owner;

	InfoViewHolder(InfoMapAdapter owner) {
		this.owner = owner;
	}
}
