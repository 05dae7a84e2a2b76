package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 查看活动的ViewPager中Item持有者
 */
class EventViewHolder {
	LinearLayout container;
	TextView titleText;
	TextView countText;
	TextView statusText;
	ImageView statusIcon;
	final BTimePagerAdapter owner;
	
	EventViewHolder(BTimePagerAdapter owner)
	{
		super();
		this.owner=owner;
	}
}
