package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midalio.android.fate_it.bean.WallItem;

import java.util.List;

/**
 * Wallpaper pictures, one ImageView each.
 */
public class WallAdapter extends ListBaseAdapter {
	private Context context;

	public WallAdapter(Context context, List items) {
		super(context, items);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setImageBitmap(((WallItem) getItem(position)).getBitmap());
		return imageView;
	}
}
