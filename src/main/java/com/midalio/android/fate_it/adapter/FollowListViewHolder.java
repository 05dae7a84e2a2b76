/*
 * Caches the views of one AttentionAdapter row so a recycled row view can be rebound without
 * repeated findViewById calls.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FollowListViewHolder {
	public TextView age;
	public ImageView avatar;
	public TextView followButton;
	public ImageView genderIcon;
	public TextView location;
	public TextView nickname;
	public TextView photoCount;
	final AttentionAdapter adapter;

	FollowListViewHolder(AttentionAdapter attentionAdapter) {
		this.adapter = attentionAdapter;
	}
}
