package com.midalio.android.fate_it.bean;

import android.widget.TextView;

public class AttentionTag {

	private TextView view;
	private int position;

	public AttentionTag(TextView view, int position) {
		this.view = view;
		this.position = position;
	}

	public TextView getView() {
		return view;
	}

	public int getPosition() {
		return position;
	}
}
