package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;

/**
 * 缩略图持有者
 */
class ThumbnailHolder {
	public ImageView image;
	final ThumbnailAdapter owner;
	
	ThumbnailHolder(ThumbnailAdapter owner)
	{
		super();
		this.owner=owner;
	}
}
