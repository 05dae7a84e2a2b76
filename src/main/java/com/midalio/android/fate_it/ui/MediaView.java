package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The media part of a peer's chat row: the picture at url, with its extra text below it.
 */
public class MediaView {

	public MediaView(Context context, View row, boolean self, String url, String extra) {
		ImageView image = (ImageView) row.findViewById(R.id.chat_media);
		image.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(url, image);
		TextView extraText = (TextView) row.findViewById(R.id.chat_media_extra);
		extraText.setVisibility(View.VISIBLE);
		extraText.setText(extra);
	}
}
