/*
 * Renders a list of string-keyed maps as rows with an icon, a title and an info text, and hides
 * the divider under the final row. Each row's holder is built once on inflation and then reused
 * from the view's tag.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;

import java.util.List;
import java.util.Map;

public class InfoMapAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;

	public InfoMapAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * Visibility must be set both ways because rows are recycled. With three items, position 2
	 * hides its divider while positions 0 and 1 show it.
	 */
	private void updateDividerVisibility(View divider, int position) {
		if (position == items.size() - 1) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getCount() {

		return this.items.size();
	}

	@Override
	public Object getItem(int position) {

		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoViewHolder holder;
		if (convertView == null) {
			holder = new InfoViewHolder(this);
			convertView = inflater
					.inflate(R.layout.list_item_account_info, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.income_classify_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.income_classify_items_title);
			holder.info = (TextView) convertView
					.findViewById(R.id.income_classify_items_money);

			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (InfoViewHolder) convertView.getTag();
		}

		// Each element must be a Map with the keys pic, title and info. The text of pic must parse
		// as an int drawable id or parseInt throws NumberFormatException, and a missing key throws
		// when toString is called.
		Map<String, Object> map = (Map<String, Object>) items.get(position);
		holder.icon.setImageResource(Integer.parseInt(map.get("pic").toString()));
		holder.title.setText(map.get("title").toString());
		holder.info.setText(map.get("info").toString());

		updateDividerVisibility(holder.divider, position);
		return convertView;
	}

}
