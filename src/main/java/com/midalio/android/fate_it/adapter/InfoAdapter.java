package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.InfoItem;

import java.util.List;

/**
 * Profile details: even types are group titles, odd types name/value rows.
 */
public class InfoAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;

	public InfoAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return ((InfoItem) items.get(position)).getType() % 2 == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoItem item = (InfoItem) items.get(position);
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_info_group, null);
			}
			((TextView) convertView.findViewById(R.id.info_group)).setText(item.getName());
		} else {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_info, null);
			}
			((TextView) convertView.findViewById(R.id.info_name)).setText(item.getName());
			((TextView) convertView.findViewById(R.id.info_value)).setText(item.getValue());
		}
		return convertView;
	}
}
