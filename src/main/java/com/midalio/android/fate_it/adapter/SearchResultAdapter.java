package com.midalio.android.fate_it.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.CardItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Users found by id: avatar, nickname and age. A tap opens the user's profile.
 */
public class SearchResultAdapter extends ListBaseAdapter {
	private Context context;

	public SearchResultAdapter(Context context, List items) {
		super(context, items);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflateItemView(R.layout.item_search_result);
		}
		CardItem item = (CardItem) getItem(position);
		ImageLoader.getInstance().displayImage(item.getAvatar(),
				(ImageView) convertView.findViewById(R.id.search_avatar));
		((TextView) convertView.findViewById(R.id.search_nickname)).setText(item.getNickname());
		((TextView) convertView.findViewById(R.id.search_age)).setText(item.getAge() + "岁");
		convertView.setOnClickListener(new SearchResultClickListener((Activity) context, item));
		return convertView;
	}
}
