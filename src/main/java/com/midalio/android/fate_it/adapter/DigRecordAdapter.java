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
 * Treasures other users dug: avatar, nickname, treasure name and time.
 */
public class DigRecordAdapter extends ListBaseAdapter {

	public DigRecordAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflateItemView(R.layout.item_dig_user);
		}
		GoodsItem item = (GoodsItem) getItem(position);
		ImageLoader.getInstance().displayImage(item.getAvatar(),
				(ImageView) convertView.findViewById(R.id.dig_user_avatar));
		((TextView) convertView.findViewById(R.id.dig_user_nickname)).setText(item.getNickname());
		((TextView) convertView.findViewById(R.id.dig_user_treasure)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.dig_user_time)).setText(item.getCreateTime());
		return convertView;
	}
}
