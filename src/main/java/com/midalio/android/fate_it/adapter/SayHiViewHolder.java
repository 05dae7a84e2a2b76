package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SayHiViewHolder {
	public ImageView avatar;
	public ImageView photoIcon;
	public ImageView greetIcon;
	public ImageView vipIcon;
	public TextView nickname;
	public TextView age;
	public TextView height;
	public TextView photoCount;
	public TextView distance;

	SayHiViewHolder(SayHiAdapter adapter) {
	}
}
