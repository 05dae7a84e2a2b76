/*
 * ImageView that centres its image inside its bounds without enlarging it. It measures itself
 * normally unless a fixed width is set, in which case it reports the fixed width and height
 * directly.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.midalio.android.fate_it.FateApiClient;

public class CustomImageView extends ImageView {

	private FateApiClient imageLoader;

	private int fixedWidth;
	private int fixedHeight;

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView();
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	private void initView() {
		imageLoader = FateApiClient.getInstance();
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A zero width means no fixed size; a nonzero width bypasses the measure specs entirely.
		if (fixedWidth == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(fixedWidth, fixedHeight);
		}
	}

}
