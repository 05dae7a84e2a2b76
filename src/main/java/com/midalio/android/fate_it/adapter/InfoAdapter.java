package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.InfoItem;

import java.util.List;

/**
 * Profile details: even types are group titles, odd types name/value rows.
 */
public class InfoAdapter extends ListBaseAdapter {

	public InfoAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return ((InfoItem) getItem(position)).getType() % 2 == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoItem item = (InfoItem) getItem(position);
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				convertView = inflateItemView(R.layout.item_info_group);
			}
			((TextView) convertView.findViewById(R.id.info_group)).setText(item.getName());
		} else {
			if (convertView == null) {
				convertView = inflateItemView(R.layout.item_info);
			}
			((TextView) convertView.findViewById(R.id.info_name)).setText(item.getName());
			((TextView) convertView.findViewById(R.id.info_value)).setText(item.getValue());
		}
		return convertView;
	}
}
