/*
 * Caches the views of one AttentionAdapter2 row so getView can rebind a recycled row without
 * looking its children up again.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AttentionItemHolder {
	public TextView age;
	public ImageView avatar;
	public TextView followButton;
	public ImageView genderIcon;
	public TextView location;
	public TextView nickname;
	public TextView photoCount;
	final AttentionAdapter2 adapter;

	AttentionItemHolder(AttentionAdapter2 attentionAdapter2) {
		this.adapter = attentionAdapter2;
	}
}
