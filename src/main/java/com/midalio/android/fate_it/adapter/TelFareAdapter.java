package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.RechargeRecord;

import java.util.List;

/**
 * Phone credit records: name, date and status.
 */
public class TelFareAdapter extends ListBaseAdapter {

	public TelFareAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TelFareHolder holder;
		if (convertView == null) {
			convertView = inflateItemView(R.layout.item_tel_fare);
			holder = new TelFareHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tel_fare_name);
			holder.dateText = (TextView) convertView.findViewById(R.id.tel_fare_date);
			holder.statusText = (TextView) convertView.findViewById(R.id.tel_fare_status);
			convertView.setTag(holder);
		} else {
			holder = (TelFareHolder) convertView.getTag();
		}
		RechargeRecord record = (RechargeRecord) getItem(position);
		holder.nameText.setText(record.getName());
		holder.dateText.setText(record.getDate());
		holder.statusText.setText(record.getStatus());
		return convertView;
	}

	static class TelFareHolder {
		TextView nameText, dateText, statusText;
	}
}
