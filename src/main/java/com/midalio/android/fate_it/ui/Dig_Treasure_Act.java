/*
 * Hosts a three-tab screen with a title bar, a sliding indicator and a ViewPager of three page
 * views. onCreate must keep its order: app is read before initIndicator uses its displayWidth.
 * initIndicator sets indicatorOffset before initViewPager builds the page listener, which caches
 * its stops from that value. initTabs fills tabs before initViewPager selects the first tab. Tab
 * clicks and the intent's type extra both go through selectTab, which moves the pager and marks
 * the matching tab selected.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.AppPagerAdapter;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Dig_Treasure_Act extends Activity implements View.OnClickListener {

	/**
	 * Holds the three tabs in page order. updateTabStates calls equals on each entry, so initTabs
	 * must set all three before any tab is selected.
	 */
	private TextView[] tabs = new TextView[3];
	private ViewPager viewPager;
	private List pageViews;
	TreasureOnSaleView firstPage;
	MyDigTreasureView secondPage;
	CurrentDigTreasureView thirdPage;

	private View titleView;
	private View backButton;
	private View shareButton;

	FateApiClient app;

	ImageView indicatorView;
	private int indicatorWidth;
	int indicatorOffset = 0;
	TextView firstTab;
	TextView secondTab;
	TextView thirdTab;

	private void initTitleBar() {
		backButton = findViewById(R.id.back);
		shareButton = findViewById(R.id.btn_right);
		titleView = findViewById(R.id.title);
		((TextView) titleView).setText("每日挖宝");
		((TextView) titleView).setTextSize(20);

		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	/**
	 * The ids map to pages 0, 1 and 2, in the order initViewPager adds them. A view with none of
	 * these ids leaves the page where it is, and updateTabStates then clears the selection on
	 * every tab.
	 */
	private void selectTab(View v) {
		switch (v.getId()) {
		case R.id.dig_treasure_on_sale:
			viewPager.setCurrentItem(0);
			break;
		case R.id.dig_treasure_my_task:
			viewPager.setCurrentItem(1);
			break;
		case R.id.dig_treasure_current_task:
			viewPager.setCurrentItem(2);
			break;
		}
		updateTabStates(v);
	}

	private void initIndicator() {
		indicatorView = (ImageView) findViewById(R.id.cursor);
		indicatorWidth = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.tab_indicator).getWidth();
		// Centres the indicator within one third of displayWidth. With displayWidth 720 and a 60 px
		// drawable, (240 - 60) / 2 = 90. Integer division drops any remainder.
		indicatorOffset = (app.displayWidth / 3 - indicatorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(indicatorOffset, 0);
		indicatorView.setImageMatrix(matrix);
	}

	/**
	 * Selection is by identity, since TextView does not override equals, so only the tab passed in
	 * is marked selected.
	 */
	private void updateTabStates(View v) {
		for (TextView tab : tabs) {
			if (tab.equals(v)) {
				tab.setSelected(true);
			} else {
				tab.setSelected(false);
			}
		}
	}

	private void initTabs() {
		firstTab = (TextView) findViewById(R.id.dig_treasure_on_sale);
		secondTab = (TextView) findViewById(R.id.dig_treasure_my_task);

		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);

		thirdTab = (TextView) findViewById(R.id.dig_treasure_current_task);
		thirdTab.setOnClickListener(this);
		tabs[0] = firstTab;
		tabs[1] = secondTab;
		tabs[2] = thirdTab;
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.tab_content);
		pageViews = new ArrayList();
		firstPage = new TreasureOnSaleView(this,
				R.layout.dig_treasure_on_sale_tab_page);
		secondPage = new MyDigTreasureView(this,
				R.layout.dig_treasure_my_task_tab_page);
		thirdPage = new CurrentDigTreasureView(this,
				R.layout.dig_treasure_current_task_tab_page);

		// The order of this list fixes the page indexes that selectTab and the page listener's
		// switch cases both assume.
		pageViews.add(firstPage.getView());
		pageViews.add(secondPage.getView());
		pageViews.add(thirdPage.getView());

		viewPager.setAdapter(new AppPagerAdapter(pageViews));
		viewPager.setOnPageChangeListener(new Dig_Treasure_Act$MyOnPageChangeListener(this));
		
		// A missing type extra reads as 0 and opens the first page; any other value opens the
		// second. No value opens the third page.
		int type = getIntent().getIntExtra("type", 0);
		if(type == 0){
			selectTab(firstTab);//挖宝任务
			firstPage.refresh();
		}else{
			selectTab(secondTab);//我的挖宝记录
			secondPage.refresh();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_right:
			// The right button opens ReceiveAddress_Act only while a network is connected;
			// otherwise it shows a toast and the screen stays.
			if (!NetworkHelper.isNetworkConnected(this)) {
				ToastUtil.showToast(this, "网络未连接，请检查。");
				return;
			}
			Intent myDigTreasureIntent = new Intent(this, ReceiveAddress_Act.class);
			startActivity(myDigTreasureIntent);
			break;
		default:
			selectTab(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dig_treasure_act);
		app = FateApiClient.getInstance();
		initTitleBar();
		initIndicator();
		initTabs();
		initViewPager();
		FateApiClient.getInstance().recordAction(this, 23);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the MobclickAgent.onResume call below for the analytics agent.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
