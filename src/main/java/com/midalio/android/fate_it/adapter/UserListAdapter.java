package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.HelpStats;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Help wall records of the user: photo, time and the counts of views, helps and looks.
 */
public class UserListAdapter extends ListBaseAdapter {

	public UserListAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HelpHolder holder;
		if (convertView == null) {
			convertView = inflateItemView(R.layout.item_help_stats);
			holder = new HelpHolder();
			holder.thumb = (ImageView) convertView.findViewById(R.id.help_thumb);
			holder.timeText = (TextView) convertView.findViewById(R.id.help_time);
			holder.countText = (TextView) convertView.findViewById(R.id.help_count);
			holder.rankText = (TextView) convertView.findViewById(R.id.help_rank);
			convertView.setTag(holder);
		} else {
			holder = (HelpHolder) convertView.getTag();
		}
		HelpStats stats = (HelpStats) getItem(position);
		ImageLoader.getInstance().displayImage(stats.getThumb(), holder.thumb);
		holder.timeText.setText(stats.getTime());
		holder.countText.setText("浏览" + stats.getView() + "  助力" + stats.getHelp() + "  颜值" + stats.getYanzhi());
		holder.rankText.setText("超过了" + stats.getThanNum() + "%的人");
		return convertView;
	}

	static class HelpHolder {
		ImageView thumb;
		TextView timeText, countText, rankText;
	}
}
