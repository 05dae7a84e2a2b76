package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 网络连接失败时显示的提示条
 */
public class NetworkTimeout_Layout extends LinearLayout {

	public NetworkTimeout_Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		TextView text = new TextView(context);
		text.setText("网络连接失败，请检查网络设置");
		addView(text);
	}
}
