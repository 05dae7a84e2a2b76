package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.GiftItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Gifts of one treasure round: picture, name, people taking part and the helps needed.
 */
public class GiftListAdapter extends ListBaseAdapter {

	public GiftListAdapter(Context context, List gifts) {
		super(context, gifts);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflateItemView(R.layout.item_treasure_gift);
		}
		GiftItem gift = (GiftItem) getItem(position);
		ImageLoader.getInstance().displayImage(gift.getPic(), (ImageView) convertView.findViewById(R.id.gift_pic));
		((TextView) convertView.findViewById(R.id.gift_name)).setText(gift.getName());
		((TextView) convertView.findViewById(R.id.gift_attend)).setText(gift.getAttendNum() + "人参与");
		((TextView) convertView.findViewById(R.id.gift_zhuli)).setText("需要" + gift.getZhuli() + "助力");
		return convertView;
	}
}
