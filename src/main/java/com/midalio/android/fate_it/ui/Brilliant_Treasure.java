package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.BTimePagerAdapter;
import com.midalio.android.fate_it.adapter.GiftListAdapter;
import com.midalio.android.fate_it.bean.ShowGroup;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * "宝贝" page of Brilliant_Fragment: the treasure rounds of the day in a pager and the gifts of the
 * shown round below. The current round is shown first.
 */
public class Brilliant_Treasure extends BaseDialog implements RequestListener, ViewPager.OnPageChangeListener {
	private ViewPager timePager;
	private List groups = new ArrayList();
	private List events = new ArrayList();
	private List gifts = new ArrayList();
	private GiftListAdapter giftAdapter;
	private RequestBuilder request;

	public Brilliant_Treasure(Context context, int layoutId) {
		super(context, layoutId);
		timePager = (ViewPager) findView(R.id.treasure_time_pager);
		timePager.setOnPageChangeListener(this);
		giftAdapter = new GiftListAdapter(context, gifts);
		((ListView) findView(R.id.treasure_gift_list)).setAdapter(giftAdapter);
	}

	@Override
	public void refresh() {
		if (request == null) {
			request = RequestBuilder.create(context).setUrl(apiClient.prizeListUrl).setRequestType(0)
					.setShowDialog(false).setCallback(this);
		}
		request.execute();
	}

	@Override
	public void onSuccess(RequestResult result) {
		try {
			List list = new ResponseParser().parseGroupedShows(((SuccessResult) result).getResponse());
			groups.clear();
			groups.addAll(list);
			events.clear();
			int current = 0;
			for (int i = 0; i < groups.size(); i++) {
				ShowGroup group = (ShowGroup) groups.get(i);
				events.add(group.getEventInfo());
				if (group.getEventInfo().getCurrent() == 1) {
					current = i;
				}
			}
			timePager.setAdapter(new BTimePagerAdapter(context, events));
			timePager.setCurrentItem(current);
			onPageSelected(current);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(RequestResult result, Exception e) {
	}

	@Override
	public void onPageSelected(int position) {
		gifts.clear();
		if (position < groups.size()) {
			gifts.addAll(((ShowGroup) groups.get(position)).getGifts());
		}
		giftAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
