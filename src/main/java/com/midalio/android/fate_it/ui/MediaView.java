package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The media part of a peer's chat row: the picture at url, with its extra text below it.
 */
public class MediaView {
	private final ImageView image;
	private final TextView extraText;

	public MediaView(Context context, View row, boolean self, String url, String extra) {
		image = (ImageView) row.findViewById(R.id.chat_media);
		extraText = (TextView) row.findViewById(R.id.chat_media_extra);
		show(url, extra);
	}

	/** Shows the picture at url with extra below it, or hides both when url is empty (a recycled row). */
	public void show(String url, String extra) {
		int visibility = TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE;
		image.setVisibility(visibility);
		ImageLoader.getInstance().displayImage(url, image);
		extraText.setVisibility(visibility);
		extraText.setText(extra);
	}
}
