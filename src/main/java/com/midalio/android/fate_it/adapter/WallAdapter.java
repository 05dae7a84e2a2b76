package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.midalio.android.fate_it.bean.WallItem;

import java.util.List;

/**
 * Wallpaper pictures, one ImageView each.
 */
public class WallAdapter extends BaseAdapter {
	private Context context;
	private List items;

	public WallAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setImageBitmap(((WallItem) items.get(position)).getBitmap());
		return imageView;
	}
}
