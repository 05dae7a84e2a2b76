/*
 * Hosts four swipeable pages (treasure, assist, record and receive) in a ViewPager, with a row of
 * four tab headers above it. Headers and pages stay in step two ways. Tapping a header restyles
 * the headers and moves the pager. A page change, by swipe or by setCurrentItem, restyles again
 * and refreshes only the page that became current. updateTabs takes a 1-based tab number for
 * highlighting and reserves 0 for wiring the header click listeners, so page index p maps to
 * updateTabs(p + 1).
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.AppPagerAdapter;
import com.midalio.android.fate_it.utils.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

public class Brilliant_Fragment extends Fragment implements View.OnClickListener {

	private View rootView; // 面板根view
	private Context context;

	SwitchableListView recordTab; // 挖宝记录
	AddressEditDialog receiveTab; // 收货信息
	Brilliant_Treasure treasureTab; // 宝贝
	UserListView assistTab; // 助力信息Tab

	private ViewPager viewPager;
	/**
	 * Page views in pager order: 0 treasure, 1 assist, 2 record, 3 receive. The switch in
	 * onPageSelected and the header clicks both rely on this order.
	 */
	private List pages;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.brilliant_main_fragment,
				container, false);
		initViews(view);
		// context is already set here because the fragment's onCreate runs before onCreateView.
		MobclickAgent.onEvent(context, FateApiClient.getInstance().code10003);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	private void initViews(View v) {
		// rootView must be set before any updateTabs call, since that method looks up the four
		// header layouts inside it.
		rootView = v.findViewById(R.id.brilliant_fragment);
		viewPager = (ViewPager) v.findViewById(R.id.viewPager);
		treasureTab = new Brilliant_Treasure(context, R.layout.brilliant_treasure);
		assistTab = new UserListView(context, R.layout.activity_list_view);
		recordTab = new SwitchableListView(context,
                R.layout.activity_list_view_thread);
		recordTab.setParentFragment(this);
		receiveTab = new AddressEditDialog(context, R.layout.editorial_address);
		pages = new ArrayList();
		pages.add(treasureTab.getView());
		pages.add(assistTab.getView());
		pages.add(recordTab.getView());
		pages.add(receiveTab.getView());
		viewPager.setAdapter(new AppPagerAdapter(pages));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The call with 0 attaches the click listeners, and the call with 1 then highlights the
		// first header. Only the treasure page is loaded up front; the other pages refresh when
		// they are selected.
		updateTabs(0);
		updateTabs(1);
		treasureTab.refresh();
	}

	/**
	 * Reloads every page at once, whichever one is showing.
	 */
	public void refreshTabs() {
		treasureTab.refresh();
		assistTab.refresh();
		recordTab.refresh();
		receiveTab.refresh();
	}

	/**
	 * Every call first resets all four headers to the idle look (dark icon, white background, grey
	 * text) and rewrites their labels, then applies the pink highlight to at most one header. For
	 * example, updateTabs(3) resets all four and turns only the record header pink, which matches
	 * pager page 2. Any index other than 0 to 4 leaves all headers idle.
	 */
	private void updateTabs(int index) {
		RelativeLayout treasure, assist, record, receive;
		treasure = (RelativeLayout) rootView.findViewById(R.id.treasureLayout);
		assist = (RelativeLayout) rootView.findViewById(R.id.assistLayout);
		record = (RelativeLayout) rootView.findViewById(R.id.recordLayout);
		receive = (RelativeLayout) rootView.findViewById(R.id.receiveLayout);
		int defaultcolor = Color.parseColor("#999999");
		int selectDefault = Color.parseColor("#f4f4f4");
		int defaultBackgroundcolor = Color.parseColor("#ffffff");
		int textPinkColor = Color.parseColor("#fd7a9a");

		((ImageView) (treasure.findViewById(R.id.imgv_icon)))
				.setImageResource(R.drawable.treasure_black);
		treasure.setBackgroundColor(defaultBackgroundcolor);
		((TextView) treasure.findViewById(R.id.item_title))
				.setTextColor(defaultcolor);

		((TextView) treasure.findViewById(R.id.item_title)).setText("宝贝");
		((ImageView) assist.findViewById(R.id.imgv_icon))
				.setImageResource(R.drawable.assistant_black);
		assist.setBackgroundColor(defaultBackgroundcolor);
		((TextView) assist.findViewById(R.id.item_title))
				.setTextColor(defaultcolor);
		((TextView) assist.findViewById(R.id.item_title)).setText("助力信息");
		((ImageView) record.findViewById(R.id.imgv_icon))
				.setImageResource(R.drawable.record_black);
		record.setBackgroundColor(defaultBackgroundcolor);
		((TextView) record.findViewById(R.id.item_title))
				.setTextColor(defaultcolor);
		((TextView) record.findViewById(R.id.item_title)).setText("挖宝记录");
		((ImageView) receive.findViewById(R.id.imgv_icon))
				.setImageResource(R.drawable.address_black);
		receive.setBackgroundColor(defaultBackgroundcolor);
		((TextView) receive.findViewById(R.id.item_title))
				.setTextColor(defaultcolor);
		((TextView) receive.findViewById(R.id.item_title)).setText("收货信息");

		// Listeners set here stay attached across later calls, because nothing here ever replaces
		// or clears them.
		if (index == 0) {
			treasure.setOnClickListener(this);
			assist.setOnClickListener(this);
			record.setOnClickListener(this);
			receive.setOnClickListener(this);
		} else {
			if (index == 1) {
				((ImageView) treasure.findViewById(R.id.imgv_icon))
						.setImageResource(R.drawable.treasure_pink);
				treasure.setBackgroundColor(selectDefault);
				((TextView) treasure.findViewById(R.id.item_title))
						.setTextColor(textPinkColor);
			}
			if (index == 2) {
				((ImageView) assist.findViewById(R.id.imgv_icon))
						.setImageResource(R.drawable.assistant_pink);
				assist.setBackgroundColor(selectDefault);
				((TextView) assist.findViewById(R.id.item_title))
						.setTextColor(textPinkColor);
			}
			if (index == 3) {
				((ImageView) record.findViewById(R.id.imgv_icon))
						.setImageResource(R.drawable.record_pink);
				record.setBackgroundColor(selectDefault);
				((TextView) record.findViewById(R.id.item_title))
						.setTextColor(textPinkColor);
			}
			if (index == 4) {
				((ImageView) receive.findViewById(R.id.imgv_icon))
						.setImageResource(R.drawable.address_pink);
				receive.setBackgroundColor(selectDefault);
				((TextView) receive.findViewById(R.id.item_title))
						.setTextColor(textPinkColor);
			}
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Converts the 0-based page index to the 1-based tab number that updateTabs expects.
			updateTabs(index + 1);
			switch (index) {
			case 0: {
				treasureTab.refresh();
				break;
			}
			case 1: {
				assistTab.refresh();
				break;
			}
			case 2: {
				recordTab.refresh();
				break;
			}
			case 3: {
				receiveTab.refresh();
				break;
			}
			default:
				break;
			}
		}
	}

    public void showReceiveTab(){
        viewPager.setCurrentItem(4);
    }

	@Override
	public void onClick(View v) {
		// Without a network connection the tap is ignored entirely, so neither the headers nor the
		// page change.
		if (!NetworkHelper.isNetworkConnected(context)) {

			return;
		}
		switch (v.getId()) {
		// Each case restyles with the 1-based tab number, then moves to the 0-based page. If the
		// page actually changes, onPageSelected restyles again and refreshes that page.
		case R.id.treasureLayout: {
			updateTabs(1);
			viewPager.setCurrentItem(0);
			break;
		}
		case R.id.assistLayout: {
			updateTabs(2);
			viewPager.setCurrentItem(1);
			break;
		}
		case R.id.recordLayout: {
			updateTabs(3);
			viewPager.setCurrentItem(2);
			break;
		}
		case R.id.receiveLayout: {
			updateTabs(4);
			viewPager.setCurrentItem(3);
			break;
		}
		default:
			break;
		}
	}
}
