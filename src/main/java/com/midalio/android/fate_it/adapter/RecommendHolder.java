package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;

/**
 * 推荐图片持有者
 */
class RecommendHolder {
	public ImageView image;
	final RecommendAdapter owner;

	RecommendHolder(RecommendAdapter owner) {
		super();
		this.owner = owner;
	}
}
