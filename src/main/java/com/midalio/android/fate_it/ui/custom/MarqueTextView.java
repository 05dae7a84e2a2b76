/*
 * TextView that always reports itself as focused, so a marquee ellipsize keeps scrolling even when
 * another view holds focus.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueTextView extends TextView {

	public MarqueTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 强制textview获取焦点
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

}
