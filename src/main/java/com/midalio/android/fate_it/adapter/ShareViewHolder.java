/*
 * Holds the five views of a share list row, stored as the row's tag so recycled rows skip their
 * lookups.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShareViewHolder {

	public TextView titleText;

	public TextView subtitleText;

	public TextView contentText;

	public ImageView actionIcon;

	public ImageView image;

	final ShareListAdapter outer;

	ShareViewHolder(ShareListAdapter parent) {
		this.outer = parent;
	}
}
