package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.ConditionItem;

import java.util.List;

/**
 * ConditionItem rows: a group title above the first row of each group, then title and value; a
 * contact row also shows its contact.
 */
public class ConditionAdapter extends ListBaseAdapter {

	public ConditionAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConditionHolder holder;
		if (convertView == null) {
			convertView = inflateItemView(R.layout.item_condition);
			holder = new ConditionHolder();
			holder.groupText = (TextView) convertView.findViewById(R.id.condition_group);
			holder.titleText = (TextView) convertView.findViewById(R.id.condition_title);
			holder.valueText = (TextView) convertView.findViewById(R.id.condition_value);
			holder.contactText = (TextView) convertView.findViewById(R.id.condition_contact);
			convertView.setTag(holder);
		} else {
			holder = (ConditionHolder) convertView.getTag();
		}
		ConditionItem item = (ConditionItem) getItem(position);
		String group = item.getGroup();
		if (position == 0 || !group.equals(((ConditionItem) getItem(position - 1)).getGroup())) {
			holder.groupText.setVisibility(View.VISIBLE);
			holder.groupText.setText(group);
		} else {
			holder.groupText.setVisibility(View.GONE);
		}
		holder.titleText.setText(item.getTitle());
		holder.valueText.setText(item.getValue());
		if (item.getContact() != null) {
			holder.contactText.setVisibility(View.VISIBLE);
			holder.contactText.setText(item.getContact());
		} else {
			holder.contactText.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ConditionHolder {
		TextView groupText, titleText, valueText, contactText;
	}
}
