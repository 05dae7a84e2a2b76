/*
 * Holds four image views for a recommended-photo cell, tied to its owning adapter.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;

class PhotoViewHolder {
	public ImageView avatar;
	public ImageView photo;
	public ImageView badge;
	public ImageView icon;
	final RecommendPhotoAdapter owner;

	PhotoViewHolder(RecommendPhotoAdapter owner) {
		this.owner = owner;
	}
}
