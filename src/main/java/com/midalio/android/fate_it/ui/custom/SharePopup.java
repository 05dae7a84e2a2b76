package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.midalio.android.fate_it.R;

/**
 * 分享弹窗, shown at the bottom of the anchor's window. Its three options go to the
 * SharePopupListener: WeChat Moments, Weibo and QQ Zone.
 */
public class SharePopup extends PopupWindow implements View.OnClickListener {
	private View anchor;
	private SharePopupListener listener;

	public SharePopup(Context context, View anchor) {
		super(context);
		this.anchor = anchor;
		View view = LayoutInflater.from(context).inflate(R.layout.share_popup, null);
		view.findViewById(R.id.btnShareWeibo).setOnClickListener(this);
		view.findViewById(R.id.btnShareWechat).setOnClickListener(this);
		view.findViewById(R.id.btnShareQQZone).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void setOnShareClickListener(SharePopupListener listener) {
		this.listener = listener;
	}

	public void showPopup() {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btnShareWechat:
			listener.onFirstOptionClick(v);
			break;
		case R.id.btnShareWeibo:
			listener.onSecondOptionClick(v);
			break;
		case R.id.btnShareQQZone:
			listener.onThirdOptionClick(v);
			break;
		}
	}
}
