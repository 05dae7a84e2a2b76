package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.CowryOrder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Dig records: prize, draw time and result. While a round is still open, message 1 is posted to
 * the handler when it ends, so the list reloads.
 */
public class PrimaryItemAdapter extends ListBaseAdapter {
	private Handler handler;
	private long reloadAt;

	public PrimaryItemAdapter(Context context, List items) {
		super(context, items);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrizeHolder holder;
		if (convertView == null) {
			convertView = inflateItemView(R.layout.item_dig_record);
			holder = new PrizeHolder();
			holder.thumb = (ImageView) convertView.findViewById(R.id.dig_record_thumb);
			holder.nameText = (TextView) convertView.findViewById(R.id.dig_record_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.dig_record_time);
			holder.statusText = (TextView) convertView.findViewById(R.id.dig_record_status);
			convertView.setTag(holder);
		} else {
			holder = (PrizeHolder) convertView.getTag();
		}
		CowryOrder order = (CowryOrder) getItem(position);
		ImageLoader.getInstance().displayImage(order.getThumb(), holder.thumb);
		holder.nameText.setText(order.getName());
		holder.timeText.setText("开奖时间：" + order.getPrizeTime());
		// status 0 waiting for the draw, 1 won, any other value not won
		if (order.getStatus() == 0) {
			holder.statusText.setText("等待开奖");
			if (handler != null && order.getEndTime() > order.getTs()) {
				long at = SystemClock.uptimeMillis() + (order.getEndTime() - order.getTs()) * 1000L;
				if (!handler.hasMessages(1) || at < reloadAt) {
					handler.removeMessages(1);
					reloadAt = at;
					handler.sendEmptyMessageAtTime(1, at);
				}
			}
		} else if (order.getStatus() == 1) {
			holder.statusText.setText("已中奖");
		} else {
			holder.statusText.setText("未中奖");
		}
		return convertView;
	}

	static class PrizeHolder {
		ImageView thumb;
		TextView nameText, timeText, statusText;
	}
}
