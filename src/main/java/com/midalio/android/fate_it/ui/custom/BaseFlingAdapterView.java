/*
 * Abstract AdapterView base that keeps the most recent width and height measure specs passed to
 * onMeasure and returns them through getters. It rejects setSelection with
 * UnsupportedOperationException.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

abstract class BaseFlingAdapterView extends AdapterView {

	private int heightMeasureSpec;

	private int widthMeasureSpec;

	public BaseFlingAdapterView(Context context) {
		super(context);
	}

	public BaseFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseFlingAdapterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getHeightMeasureSpec() {
		return this.heightMeasureSpec;
	}

	public int getWidthMeasureSpec() {
		return this.widthMeasureSpec;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Recorded after the parent measure, so the getters return the specs of the latest pass;
		// both stay zero until the first measure.
		this.widthMeasureSpec = widthMeasureSpec;
		this.heightMeasureSpec = heightMeasureSpec;
	}

	@Override
	public void setSelection(int position) {
		throw new UnsupportedOperationException("Not supported");
	}
}
