/*
 * Hosts the voice-payment flow as a two-page ViewPager with a tab row and a cursor image that
 * slides under the tabs. onCreate must run initCursor, initTabs and initPager in that order: the
 * page listener captures cursorOffset when it is constructed, and initPager selects the first tab,
 * which needs both tabs and pager. Clicking a tab moves the pager, and swiping moves the cursor
 * and recolors the tab texts. openDetail starts Pay_Voice_DetailAct under request code 1021. When
 * that returns result 1028, this activity sets result 1021 and finishes, passing completion back
 * to its own caller.
 */
package com.midalio.android.fate_it.pay.voice;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.AppPagerAdapter;
import com.midalio.android.fate_it.bean.LabelValueInfo;
import com.midalio.android.fate_it.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音支付主页面
 * 
 */

public class Pay_VoiceAct extends BaseActivity {

	private LabelValueInfo payList;
	VoiceBankListPopup firstPage;
	VoiceBankSelectPopup secondPage;
	ImageView cursor;
	private ViewPager pager;
	/**
	 * Views of the two pages in pager order: index 0 is firstPage, index 1 is secondPage.
	 */
	private List pages;
	private int cursorWidth;
	/**
	 * Left margin in pixels that centers the cursor under the first tab; set by initCursor.
	 */
	int cursorOffset = 0;
	TextView tabFirst, tabSecond;
	/**
	 * Filled by initTabs; updateTabSelection walks it to mark only the clicked tab as selected.
	 */
	private TextView tabs[] = new TextView[2];

	// 设置窗口标题
	private void requestCustomTitle() {
		initWindowViews();
		setTitle("语音支付");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.bt_title_back);
		setLeftClickListener(new PayVoiceCloseListener(this));
	}

	@Override
	public void onClick(View v) {
		onTabClicked(v);
	}

	private void onTabClicked(View v) {
		switch (v.getId()) {
		case R.id.pay_tab_first_tx:
			pager.setCurrentItem(0);
			break;
		case R.id.pay_tab_second_tx:
			pager.setCurrentItem(1);
			break;
		}
		// Runs for any id; a view that is not one of the tabs deselects both, since none equals
		// it.
		updateTabSelection(v);
	}

	private void updateTabSelection(View view) {
		for (TextView tx : tabs) {
			if (tx.equals(view)) {
				tx.setSelected(true);
			} else {
				tx.setSelected(false);
			}
		}
	}

	private void initCursor() {
		cursor = (ImageView) findViewById(R.id.pay_cursor);
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.pay_cursor).getWidth();
		// Each tab takes half the screen width, so the cursor is centered in the left half. With a
		// screen width of 720 and a cursor width of 120, the offset is (360 - 120) / 2 = 120.
		cursorOffset = (apiClient.screenWidth / 2 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursor.setImageMatrix(matrix);
	}

	private void initTabs() {
		tabFirst = (TextView) findViewById(R.id.pay_tab_first_tx);
		tabSecond = (TextView) findViewById(R.id.pay_tab_second_tx);
		tabFirst.setOnClickListener(this);
		tabSecond.setOnClickListener(this);

		tabs[0] = tabFirst;
		tabs[1] = tabSecond;
	}

	private void initPager() {
		pager = (ViewPager) findViewById(R.id.pay_pager);
		pages = new ArrayList();
		firstPage = new VoiceBankListPopup(Pay_VoiceAct.this,
				R.layout.pay_voice_layout_one);
		secondPage = new VoiceBankSelectPopup(Pay_VoiceAct.this,
				R.layout.pay_voice_layout_two);

		pages.add(firstPage.getView());
		pages.add(secondPage.getView());

		pager.setAdapter(new AppPagerAdapter(pages));
		pager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Moves to page 0 and marks the first tab as selected; the page listener is already
		// attached at this point.
		onTabClicked(tabFirst);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Computed once, when the listener is created. one is the cursor x under the second tab,
		 * and two is one tab further. With a screen width of 720 and an offset of 120, one = 480
		 * and two = 840.
		 */
		int one = cursorOffset + apiClient.screenWidth / 2;
		int two = cursorOffset + apiClient.screenWidth / 2 * 2;

		@Override
		public void onPageSelected(int arg0) {
			// Selecting a page calls its onLoad and gives the matching tab the selected text
			// color.
			switch (arg0) {
			case 0:
				firstPage.onLoad();
				tabFirst.setTextColor(getResources().getColor(
						R.color.pay_tab_selected_tx));
				tabSecond.setTextColor(getResources().getColor(
						R.color.pay_tab_tx));
				break;
			case 1:
				secondPage.onLoad();
				tabFirst.setTextColor(getResources().getColor(
						R.color.pay_tab_tx));
				tabSecond.setTextColor(getResources().getColor(
						R.color.pay_tab_selected_tx));
				break;
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			Matrix matrix = new Matrix();
			switch (arg0) {
			case 0:
				// Interpolates from the first tab position to the second by the scroll fraction. A
				// fraction of 0.5 on page 0 gives 120 + 360 * 0.5 = 300.
				matrix.postTranslate(cursorOffset + (one - cursorOffset) * arg1, 0);
				break;
			case 1:
				matrix.postTranslate(one + (two - one) * arg1, 0);
				break;
			}
			cursor.setImageMatrix(matrix);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Forwards payList and the chosen bank name; the result comes back in onActivityResult under
	 * request code 1021.
	 */
	public void openDetail(String bankName) {
		Intent intent = new Intent(this, Pay_Voice_DetailAct.class);
		intent.putExtra("payList", payList);
		intent.putExtra("bank_name", bankName);
		startActivityForResult(intent, 1021);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1021:
			// Only result 1028 from the detail page ends this activity, reporting 1021 to its
			// caller; any other result leaves the user here.
			if (resultCode == 1028) {
				setResult(1021);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_voice);

		requestCustomTitle();

		payList = (LabelValueInfo) getIntent().getSerializableExtra("payList");

		initCursor();
		initTabs();
		initPager();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
