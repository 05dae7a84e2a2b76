/*
 * Binds a list of PayItem objects to rows that each show an icon, a title and a subtitle. A row
 * layout is inflated only when no recycled view is supplied; otherwise the BadgeViewHolder stored
 * in the view's tag is reused. The list is held by reference, so callers that change it must
 * notify the adapter themselves.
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
import com.midalio.android.fate_it.bean.PayItem;

import java.util.List;

public class BadgeListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	private Context context;

	public BadgeListAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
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
		BadgeViewHolder holder;
		// Views are looked up by id once per inflated row; recycled rows carry their holder in the
		// tag set below.
		if (convertView == null) {
			holder = new BadgeViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_buy_badge, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.badge_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.badge_title);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.badge_subtitle);
			convertView.setTag(holder);
		} else {
			holder = (BadgeViewHolder) convertView.getTag();
		}

		// Every element must be a PayItem or this cast throws, and the icon is applied as a
		// background rather than as the image source.
		PayItem payItem = (PayItem) items.get(position);
		holder.icon.setBackgroundResource(payItem.getIconResId());
		holder.title.setText(payItem.getTitle());
		holder.subtitle.setText(payItem.getSubtitle());

		return convertView;
	}

}
