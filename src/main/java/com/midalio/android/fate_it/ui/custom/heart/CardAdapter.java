package com.midalio.android.fate_it.ui.custom.heart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.HeartCard;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The cards CardSlidePanel has not swiped away yet, starting at its current one.
 */
class CardAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final CardSlidePanel panel;
	private final List cards;

	CardAdapter(Context context, CardSlidePanel panel, List cards) {
		this.inflater = LayoutInflater.from(context);
		this.panel = panel;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards.size() - panel.getCurrent();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(panel.getCurrent() + position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeartCard card = (HeartCard) getItem(position);
		View view = inflater.inflate(R.layout.card_item, parent, false);
		ImageLoader.getInstance().displayImage(card.getAvatarUrl(),
				(ImageView) view.findViewById(R.id.card_image_view));
		((TextView) view.findViewById(R.id.card_user_name)).setText(card.getName());
		view.setOnClickListener(panel);
		return view;
	}
}
