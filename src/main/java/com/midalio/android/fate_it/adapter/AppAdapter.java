package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.AppItem;

import java.util.List;

/**
 * Installed apps with their icon, label and a check mark for the selected ones.
 */
public class AppAdapter extends ListBaseAdapter {

	public AppAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflateItemView(R.layout.item_user_app);
		}
		AppItem item = (AppItem) getItem(position);
		((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(item.getIcon());
		((TextView) convertView.findViewById(R.id.app_label)).setText(item.getLabel());
		((CheckBox) convertView.findViewById(R.id.app_check)).setChecked(item.isSelected());
		return convertView;
	}
}
