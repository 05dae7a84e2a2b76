package com.midalio.android.fate_it.ui;

import android.support.v4.view.ViewPager;

/**
 * Moves the current-page dot along with the intro pager.
 */
class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
	final WelcomeAct activity;

	WelcomePageChangeListener(WelcomeAct activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectDot(position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
