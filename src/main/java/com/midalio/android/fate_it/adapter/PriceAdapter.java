package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.PriceOption;

import java.util.List;

/**
 * One text row per PriceOption of the prize picker.
 */
public class PriceAdapter extends ListBaseAdapter {

	public PriceAdapter(Context context, List<PriceOption> prices) {
		super(context, prices);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflateItemView(R.layout.item_price);
		}
		((TextView) convertView.findViewById(R.id.price_name)).setText(((PriceOption) getItem(position)).getName());
		return convertView;
	}
}
