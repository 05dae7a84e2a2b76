/*
 * Lays out a flat list of strings two per row. Tapping a label passes its string to openDetail on
 * the hosting context, which onClick casts to Pay_VoiceAct. Row holders are created on inflation
 * and reused from each view's tag.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.pay.voice.Pay_VoiceAct;

import java.util.List;

public class VoicePayGridAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	private List items;
	private Context context;

	public VoicePayGridAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count is the item count divided by two, rounded up: 5 items give 3 rows, 4 give
		// 2, and a null list gives 0.
		int result = 0;
		if (items != null && !"".equals(items)) {
			result = items.size() % 2 == 0 ? items.size() / 2
					: items.size() / 2 + 1;
		}

		return result;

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
		PairTextViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.grid_item_pay_voice, null);
			holder = new PairTextViewHolder(this);
			holder.left = (TextView) convertView.findViewById(R.id.label_left);
			holder.right = (TextView) convertView.findViewById(R.id.label_right);
			convertView.setTag(holder);
		} else {
			holder = (PairTextViewHolder) convertView.getTag();
		}

		// Row p holds items 2p and 2p+1. On the last row of an odd-length list, for example row 2
		// of 5 items, index 5 is out of range, so right stays null.
		String left = (String) items.get(position * 2);
		String right = null;
		if (position * 2 + 1 < items.size()) {
			right = (String) items.get((position * 2 + 1));
		}

		if (left != null) {
			holder.left.setVisibility(View.VISIBLE);
			holder.left.setText(left);
			holder.left.setTag(left);
			holder.left.setOnClickListener(this);
		} else {
			// INVISIBLE keeps the empty slot's space in the layout.
			holder.left.setVisibility(View.INVISIBLE);
		}

		if (right != null) {
			holder.right.setVisibility(View.VISIBLE);
			holder.right.setText(right);
			holder.right.setTag(right);
			holder.right.setOnClickListener(this);
		} else {
			holder.right.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_left:
		case R.id.label_right:
			// The tag is the label's own string, set in getView; the cast requires the context to
			// be a Pay_VoiceAct.
			String tag = (String) v.getTag();
			((Pay_VoiceAct) context).openDetail(tag);
			break;

		default:
			break;
		}
	}
}
