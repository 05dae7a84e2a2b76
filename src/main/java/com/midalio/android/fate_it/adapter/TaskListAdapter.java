package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.AppItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Apps to download for coins: icon, name, summary, reward and a download button.
 */
public class TaskListAdapter extends ListBaseAdapter {
	private Context context;

	public TaskListAdapter(Context context, List items) {
		super(context, items);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflateItemView(R.layout.item_task_app);
		}
		AppItem item = (AppItem) getItem(position);
		ImageLoader.getInstance().displayImage(item.getImgUrl(),
				(ImageView) convertView.findViewById(R.id.task_icon));
		((TextView) convertView.findViewById(R.id.task_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.task_summary)).setText(item.getSummary());
		((TextView) convertView.findViewById(R.id.task_coin)).setText("+" + item.getYcoin() + "Y币");
		convertView.findViewById(R.id.task_download).setOnClickListener(
				new TaskDownloadClickListener(context, item.getId(), item.getUrl()));
		return convertView;
	}
}
