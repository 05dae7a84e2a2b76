/*
 * Shows LabelValueInfo entries as rows of a name and a value, where the value is the price
 * directly followed by the unit with no separator.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.LabelValueInfo;

import java.util.List;

public class LabelValueAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	
	public LabelValueAdapter(Context context, List items){
		super();
		inflater=LayoutInflater.from(context);
		this.items=items;
	}
	
	@Override
	public int getCount(){
		return items.size();
	}
	
	@Override
	public Object getItem(int position){
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		LabelValueHolder holder;
		// The holder is created only when a row view is first inflated; recycled views return it
		// from their tag.
		if (convertView==null){
			holder = new LabelValueHolder(this);
			convertView=inflater.inflate(R.layout.view_label_value_item, null);
			holder.label=(TextView)convertView.findViewById(R.id.txt_label);
			holder.value=(TextView)convertView.findViewById(R.id.txt_value);
			convertView.setTag(holder);
		}else{
			holder=(LabelValueHolder)convertView.getTag();
		}
		LabelValueInfo info=(LabelValueInfo)items.get(position);
		holder.label.setText(info.getName());
		// Both parts are concatenated into one string; a price of 30 with unit min is shown as
		// 30min.
		holder.value.setText(info.getPrice()+info.getUnit());
		
		return convertView;
	}
}
