package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.FeedItem;

import java.util.List;

/**
 * Promises to choose from when asking for help; the selected one is marked.
 */
public class PowerListAdapter extends ListBaseAdapter {
	private FeedItem selected;

	public PowerListAdapter(Context context, List items) {
		super(context, items);
	}

	public void setSelected(FeedItem item) {
		selected = item;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflateItemView(R.layout.item_power);
		}
		FeedItem item = (FeedItem) getItem(position);
		((TextView) convertView.findViewById(R.id.power_text)).setText(item.getExp());
		((ImageView) convertView.findViewById(R.id.power_check))
				.setVisibility(item == selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
