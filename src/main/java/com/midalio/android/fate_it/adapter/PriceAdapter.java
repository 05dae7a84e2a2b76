package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.PriceOption;

import java.util.List;

/**
 * One text row per PriceOption of the prize picker.
 */
public class PriceAdapter extends BaseAdapter {
	private List<PriceOption> prices;
	private LayoutInflater inflater;

	public PriceAdapter(Context context, List<PriceOption> prices) {
		this.inflater = LayoutInflater.from(context);
		this.prices = prices;
	}

	@Override
	public int getCount() {
		return prices.size();
	}

	@Override
	public Object getItem(int position) {
		return prices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_price, null);
		}
		((TextView) convertView.findViewById(R.id.price_name)).setText(prices.get(position).getName());
		return convertView;
	}
}
