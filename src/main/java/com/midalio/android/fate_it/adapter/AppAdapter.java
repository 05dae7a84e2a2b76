package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.AppItem;

import java.util.List;

/**
 * Installed apps with their icon, label and a check mark for the selected ones.
 */
public class AppAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;

	public AppAdapter(Context context, List items) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_app, null);
		}
		AppItem item = (AppItem) items.get(position);
		((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(item.getIcon());
		((TextView) convertView.findViewById(R.id.app_label)).setText(item.getLabel());
		((CheckBox) convertView.findViewById(R.id.app_check)).setChecked(item.isSelected());
		return convertView;
	}
}
