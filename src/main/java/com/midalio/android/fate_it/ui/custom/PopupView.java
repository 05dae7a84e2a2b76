package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.midalio.android.fate_it.R;

/**
 * 心动页底部弹出的分享浮窗; the host adds getView() to its container.
 */
public class PopupView {
	private View view;

	public PopupView(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.view_share_popup, null);
	}

	public View getView() {
		return view;
	}

	public View findViewById(int id) {
		return view.findViewById(id);
	}
}
