package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.FeedItem;

import java.util.List;

/**
 * Promises to choose from when asking for help; the selected one is marked.
 */
public class PowerListAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	private FeedItem selected;

	public PowerListAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public void setSelected(FeedItem item) {
		selected = item;
		notifyDataSetChanged();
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
			convertView = inflater.inflate(R.layout.item_power, null);
		}
		FeedItem item = (FeedItem) items.get(position);
		((TextView) convertView.findViewById(R.id.power_text)).setText(item.getExp());
		((ImageView) convertView.findViewById(R.id.power_check))
				.setVisibility(item == selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
