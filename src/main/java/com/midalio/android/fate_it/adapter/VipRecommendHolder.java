/*
 * Caches the views of one VipRecommendAdapter row, created on first inflation and stored as the
 * row view's tag.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VipRecommendHolder {
	ImageView avatar;
	TextView actionButton;
	TextView badge;
	TextView subtitle;
	TextView title;
	TextView distance;
	final VipRecommendAdapter adapter;

	VipRecommendHolder(VipRecommendAdapter vipRecommendAdapter) {
		this.adapter = vipRecommendAdapter;
	}
}
