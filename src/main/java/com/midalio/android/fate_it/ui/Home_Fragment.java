/*
 * Builds the home screen: a banner pager at the top, a sliding indicator image and a two-tab
 * content pager holding the recommended and newest pages. onCreate fetches the shared client and
 * the activity context, and onCreateView inflates the layout and wires the slider, the tabs and
 * the content pager in that order. The page-change listener reads offsetX, indicatorImage,
 * firstPage and secondPage from this fragment and calls back into updateTabs. Banner results
 * arrive through the TaskListener callbacks and are appended to resultList.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.AppPagerAdapter;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.ResponseTask;
import com.midalio.android.fate_it.network.TaskListener;

import java.util.ArrayList;
import java.util.List;

public class Home_Fragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener, TaskListener {
	private RelativeLayout bannerLayout;
	private ViewPager slidePager;
	FateApiClient app;
	ImageView indicatorImage;
	private ImageView tabOneIcon, tabTwoIcon;
	private TextView tabOneLabel, tabTwoLabel;
	private RelativeLayout tabOneLayout, tabTwoLayout;
	private ViewPager contentPager;
	private int indicatorWidth;
	/**
	 * Left margin that centers the indicator within the first half of the screen; computed in
	 * initSlider, then read by the page-change listener.
	 */
	int offsetX = 0;
	private RelativeLayout[] tabLayouts = new RelativeLayout[2];
	RecommendFragment firstPage;
	NewestFragment secondPage;
	int currentPage = 0;
	private List pageViews;
	private Context context;
	/**
	 * Grows by appending in onSuccess and is never cleared here, so a repeated banner response
	 * adds its items again.
	 */
	private List resultList;
	private boolean visible = true;
	private Handler handler = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private ResponseParser parser;
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = FateApiClient.getInstance();
		context = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.head_layout, container, false);

		// The slider must be set up before the content pager, because the listener built there
		// reads offsetX in its constructor; the tabs must exist before selectTab and updateTabs
		// touch them.
		initSlider(rootView);
		initTabs(rootView);
		initContentPager(rootView);
		initDisplayOptions();
		imageLoader = ImageLoader.getInstance();
		resultList = new ArrayList();

		return rootView;
	}

	private void initDisplayOptions() {
		// Uses one placeholder image for the loading, empty-URI and failed states, caches in
		// memory and on disk, and decodes as RGB_565, which takes 2 bytes per pixel instead of 4.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_slider)
				.showImageForEmptyUri(R.drawable.default_slider)
				.showImageOnFail(R.drawable.default_slider).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	private void initSlider(View rootView) {

		indicatorImage = (ImageView) rootView.findViewById(R.id.cursorOne);

		// The cursor drawable is decoded only to read its width; the bitmap is not kept.
		indicatorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor_navigation).getWidth(); // 图片宽度

		// Example: a 720 px display and a 120 px cursor give ((720 / 2) - 120) / 2 = 120, which
		// centers the cursor under the first tab.
		offsetX = ((app.displayWidth / 2) - indicatorWidth) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offsetX, 0);
		indicatorImage.setImageMatrix(matrix);// 设置动画初始位置

		slidePager = (ViewPager) rootView.findViewById(R.id.slidePager);

	}

	/**
	 * Advances the banner pager by one item from its current position.
	 */
	final void scrollToNextPage() {

		int currentItem = slidePager.getCurrentItem();
		slidePager.setCurrentItem(currentItem + 1);

	}

	/**
	 * Position 0 highlights the first tab's icon and label and greys the second; every other value
	 * does the reverse.
	 */
	void updateTabs(int selectedPosition) {
		if (selectedPosition == 0) {
			tabOneIcon.setBackgroundResource(R.drawable.column_icon_01);
			tabOneLabel.setTextColor(Color.parseColor("#fd7a9a"));
			tabTwoIcon.setBackgroundResource(R.drawable.column_icon_03);
			tabTwoLabel.setTextColor(Color.parseColor("#999999"));
		} else {
			tabOneIcon.setBackgroundResource(R.drawable.column_icon_02);
			tabOneLabel.setTextColor(Color.parseColor("#999999"));
			tabTwoIcon.setBackgroundResource(R.drawable.column_icon_04);
			tabTwoLabel.setTextColor(Color.parseColor("#fd7a9a"));

		}
	}

	private void initTabs(View view) {
		tabOneLayout = (RelativeLayout) view
				.findViewById(R.id.tabSelectionContainer1);
		tabTwoLayout = (RelativeLayout) view
				.findViewById(R.id.tabSelectionContainer2);
		bannerLayout = (RelativeLayout) view.findViewById(R.id.bannerLayout);

		tabOneIcon = (ImageView) view.findViewById(R.id.ivTabIcon);
		tabTwoIcon = (ImageView) view.findViewById(R.id.ivTabIcon2);
		tabOneLabel = (TextView) view.findViewById(R.id.tvTabLabel);
		tabTwoLabel = (TextView) view.findViewById(R.id.tvTabLabel2);

		tabOneLayout.setOnClickListener(this);
		tabTwoLayout.setOnClickListener(this);

		tabLayouts[0] = tabOneLayout;
		tabLayouts[1] = tabTwoLayout;

	}

	private void initContentPager(View rootView) {
		contentPager = (ViewPager) rootView.findViewById(R.id.contentPager);
		pageViews = new ArrayList();

		// Each page object builds its own view from the given layout, and that view is what the
		// pager shows.
		firstPage = new RecommendFragment(context, R.layout.new_awesome);
		secondPage = new NewestFragment(context, R.layout.newest_list);

		pageViews.add(firstPage.getView());
		pageViews.add(secondPage.getView());

		contentPager.setAdapter(new AppPagerAdapter(pageViews));
		// The listener reads fields of this fragment, so firstPage, secondPage and indicatorImage
		// must already be assigned at this point.
		contentPager.setOnPageChangeListener(new Home_Fragment$MyOnPageChangeListener(this));

		// Opens on the first tab by routing through the same id switch that tab clicks use.
		selectTab(tabOneLayout);
	}

	private void selectTab(View view) {
		switch (view.getId()) {

		case R.id.tabSelectionContainer1:
			contentPager.setCurrentItem(0);
			break;
		case R.id.tabSelectionContainer2:
			contentPager.setCurrentItem(1);
			break;
		}
	}

	/**
	 * Only codes 1030 and 1031 do anything, calling onShow on the first or second page; other
	 * codes are ignored.
	 */
	public void refreshPage(int messageCode) {
		switch (messageCode) {
		case 1030:
			firstPage.onShow();
			break;
		case 1031:
			secondPage.onShow();
			break;

		}
	}

	@Override
	public void onSuccess(BaseTask task) {
		String response = ((ResponseTask) task).notifySuccess();

		List list = new ArrayList();
		parser = new ResponseParser();
		// A parse exception is swallowed and leaves list as the empty list, so nothing is
		// appended.
		try {
			list = parser.parseBannerList(response);
		} catch (Exception ex) {

		}
		if (list != null)
			resultList.addAll(list);

		// The banner pager becomes visible whenever a response arrives, even when it added no
		// items.
		if (resultList != null) {
			slidePager.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onFailure(BaseTask task, Exception ex) {

	}

	/**
	 * Created while the fragment instance is built, before onCreate runs.
	 */
	public Handler uiHandler = new HomeMessageHandler(this);

	@Override
	public boolean onTouch(View view, MotionEvent arg1) {

		return false;
	}

	@Override
	public void onClick(View arg0) {
		this.selectTab(arg0);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume so the analytics page session covers exactly the time
		// the fragment is in the foreground.
		MobclickAgent.onPageEnd("Home_Fragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Home_Fragment");
	}

}
