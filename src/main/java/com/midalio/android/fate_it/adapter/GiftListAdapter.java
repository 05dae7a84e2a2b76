package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.GiftItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Gifts of one treasure round: picture, name, people taking part and the helps needed.
 */
public class GiftListAdapter extends BaseAdapter {
	private List gifts;
	private LayoutInflater inflater;

	public GiftListAdapter(Context context, List gifts) {
		this.inflater = LayoutInflater.from(context);
		this.gifts = gifts;
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_treasure_gift, null);
		}
		GiftItem gift = (GiftItem) gifts.get(position);
		ImageLoader.getInstance().displayImage(gift.getPic(), (ImageView) convertView.findViewById(R.id.gift_pic));
		((TextView) convertView.findViewById(R.id.gift_name)).setText(gift.getName());
		((TextView) convertView.findViewById(R.id.gift_attend)).setText(gift.getAttendNum() + "人参与");
		((TextView) convertView.findViewById(R.id.gift_zhuli)).setText("需要" + gift.getZhuli() + "助力");
		return convertView;
	}
}
