package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalio.android.fate_it.R;

/**
 * 个人中心的特权一栏: 图标、名称和说明. The description reads info while the privilege is not yet
 * opened and disable_info once it is.
 */
public class PrivilegeLinearLayout extends LinearLayout {
	private TextView infoText;
	private String info;
	private String disableInfo;

	public PrivilegeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PrivilegeLinearLayout);
		ImageView icon = new ImageView(context);
		icon.setImageDrawable(a.getDrawable(R.styleable.PrivilegeLinearLayout_pic));
		addView(icon);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		TextView titleText = new TextView(context);
		titleText.setText(a.getString(R.styleable.PrivilegeLinearLayout_title));
		texts.addView(titleText);
		infoText = new TextView(context);
		texts.addView(infoText);
		addView(texts);
		info = a.getString(R.styleable.PrivilegeLinearLayout_info);
		disableInfo = a.getString(R.styleable.PrivilegeLinearLayout_disable_info);
		a.recycle();
		showClosed();
	}

	/** 未开通 */
	public void showClosed() {
		infoText.setText(info);
	}

	/** 已开通 */
	public void showOpened() {
		infoText.setText(disableInfo);
	}

	public void setLayoutClickListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}
}
