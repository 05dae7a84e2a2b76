package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.MenuItem;

import java.util.List;

/**
 * Menu of the "me" tab: icon, title and a count shown when above zero.
 */
public class UserMenuAdapter extends ListBaseAdapter {

	public UserMenuAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflateItemView(R.layout.item_user_menu);
		}
		MenuItem item = (MenuItem) getItem(position);
		((ImageView) convertView.findViewById(R.id.menu_icon)).setImageResource(item.getIconRes());
		((TextView) convertView.findViewById(R.id.menu_title)).setText(item.getTitle());
		TextView countText = (TextView) convertView.findViewById(R.id.menu_count);
		if (item.getCount() > 0) {
			countText.setVisibility(View.VISIBLE);
			countText.setText(String.valueOf(item.getCount()));
		} else {
			countText.setVisibility(View.GONE);
		}
		return convertView;
	}
}
