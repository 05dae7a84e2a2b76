package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.EventInfo;

import java.util.List;

/**
 * 查看活动ViewPager适配器
 */
public class BTimePagerAdapter extends PagerAdapter{

	public List events;
	private LayoutInflater inflater;
	private SparseArray viewCache;

	public BTimePagerAdapter(Context context, List events)
	{
		this.events = events;
		inflater = LayoutInflater.from(context);
		viewCache = new SparseArray(events.size());
	}
	

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		container.removeView((View) viewCache.get(position));
		
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return events.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		
		View view = (View) viewCache.get(position);
		EventViewHolder holder = new EventViewHolder(this);
		if(view == null){
			view = inflater.inflate(R.layout.viewpager_item_btime, null);
			viewCache.put(position, view);
		}
		holder.container = (LinearLayout) view.findViewById(R.id.btime_layout);
		holder.titleText = (TextView) view.findViewById(R.id.btime_title_text);
		holder.countText = (TextView) view.findViewById(R.id.btime_count_text);
		holder.statusText = (TextView) view.findViewById(R.id.btime_status_text);
		holder.statusIcon = (ImageView) view.findViewById(R.id.btime_status_icon);
		
		EventInfo event = (EventInfo) events.get(position);
		holder.titleText.setText(event.getLabel());
		holder.countText.setText("(" + event.getCount() + ")");
		switch(event.getCurIndex()){
		case 0://已结束
			holder.statusText.setText("已结束");
			holder.statusText.setTextColor(Color.parseColor("#ACACAC"));
			holder.statusIcon.setBackgroundResource(R.drawable.ic_btime_end);
			break;
			
		case 1://进行中
			holder.statusText.setText("进行中");
			holder.statusText.setTextColor(Color.parseColor("#5AD531"));
			holder.statusIcon.setBackgroundResource(R.drawable.ic_btime_ing);
			break;
			
		case 2://未开始
			holder.statusText.setText("未开始");
			holder.statusText.setTextColor(Color.parseColor("#FD5A5A"));
			holder.statusIcon.setBackgroundResource(R.drawable.ic_btime_un);
			break;
		}
		if(event.getCurrent() == 1){//高亮
			holder.statusText.setTextColor(Color.parseColor("#ffffff"));
			holder.statusIcon.setBackgroundResource(R.drawable.ic_btime_hl);
			holder.container.setBackgroundResource(R.drawable.bg_btime_selected);
			holder.titleText.setTextColor(Color.parseColor("#ffffff"));
			holder.countText.setTextColor(Color.parseColor("#ffffff"));
		}else{
			holder.container.setBackgroundResource(R.drawable.bg_btime_normal);
			holder.titleText.setTextColor(Color.parseColor("#999999"));
			holder.countText.setTextColor(Color.parseColor("#ff9933"));
		}
		((ViewPager) container).addView((View) viewCache.get(position));
		return viewCache.get(position);
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		return container == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}

}
