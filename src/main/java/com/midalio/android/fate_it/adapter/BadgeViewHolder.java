/*
 * Caches the three child views of a badge row so a recycled row skips its view lookups.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BadgeViewHolder {
	public ImageView icon;
	public TextView title;
	public TextView subtitle;
	final BadgeListAdapter owner;

	BadgeViewHolder(BadgeListAdapter owner) {
		this.owner = owner;
	}
}
