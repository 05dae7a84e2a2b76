package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.MenuItem;

import java.util.List;

/**
 * Menu of the "me" tab: icon, title and a count shown when above zero.
 */
public class UserMenuAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;

	public UserMenuAdapter(Context context, List items) {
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
			convertView = inflater.inflate(R.layout.item_user_menu, null);
		}
		MenuItem item = (MenuItem) items.get(position);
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
