/*
 * ImageView that passes every bitmap through BitmapUtils.transformBitmap with argument 3 before
 * displaying it.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.midalio.android.fate_it.utils.BitmapUtils;

public class ImgDisplayImageView extends ImageView {

	public ImgDisplayImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImgDisplayImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// The view displays the transformed result, not the bitmap that was passed in.
		bitmap = BitmapUtils.transformBitmap(bitmap, 3);
		super.setImageBitmap(bitmap);
	}

}
