package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.GoodsItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Treasure goods: picture, name and description. Blank placeholder items show empty rows.
 */
public class OnSaleTreasureAdapter extends ListBaseAdapter {

	public OnSaleTreasureAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflateItemView(R.layout.item_treasure);
		}
		GoodsItem item = (GoodsItem) getItem(position);
		ImageLoader.getInstance().displayImage(item.getThumb(),
				(ImageView) convertView.findViewById(R.id.treasure_thumb));
		((TextView) convertView.findViewById(R.id.treasure_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.treasure_desc)).setText(item.getDescription());
		return convertView;
	}
}
