/*
 * Moves the tab indicator under a three-page ViewPager as the user swipes, and recolours the tabs
 * when a page settles. The constructor computes each slot's left edge once, from the activity's
 * indicatorOffset and display width. onPageScrolled interpolates between the current and next edge
 * by positionOffset and writes a fresh translation matrix into the activity's indicatorView.
 * onPageSelected refreshes that page's view, turns its tab white and turns the other two gray.
 */
package com.midalio.android.fate_it.ui;

import android.graphics.Matrix;
import android.support.v4.view.ViewPager;

import com.midalio.android.fate_it.R;

public class Dig_Treasure_Act$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		final Dig_Treasure_Act activity;

		public Dig_Treasure_Act$MyOnPageChangeListener(Dig_Treasure_Act activity) {
			this.activity = activity;
			// The stops are computed once, so indicatorOffset and displayWidth must be final before
			// construction. With offset 90 and displayWidth 720, stop1 is 330 and stop2 is 570.
			stop1 = activity.indicatorOffset + activity.app.displayWidth / 3;
			stop2 = activity.indicatorOffset + activity.app.displayWidth / 3 * 2;
			stop3 = activity.indicatorOffset + activity.app.displayWidth / 3 * 3;
		}

		int stop1;
		int stop2;
		int stop3;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			Matrix matrix = new Matrix();
			// Each case moves from its page's edge toward the next one. With stop1 330, stop2 570,
			// position 1 and offset 0.5, x is 330 + 240 * 0.5 = 450. Position 2 adds stop2 -
			// stop1, which is one slot width. Any other position leaves the matrix at identity, so
			// x is 0.
			switch (position) {
			case 0:
				matrix.postTranslate(activity.indicatorOffset + (stop1 - activity.indicatorOffset)
						* positionOffset, 0);
				break;
			case 1:
				matrix.postTranslate(stop1 + (stop2 - stop1) * positionOffset,
						0);
				break;
			case 2:
				matrix.postTranslate(stop2 + (stop2 - stop1) * positionOffset,
						0);
				break;
			default:
				break;
			}
			activity.indicatorView.setImageMatrix(matrix);
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				activity.firstPage.refresh();
				activity.firstTab.setTextColor(activity.getResources()
						.getColor(R.color.white));
				activity.secondTab.setTextColor(activity.getResources()
						.getColor(R.color.bt_bg_gray));
				activity.thirdTab.setTextColor(activity.getResources()
						.getColor(R.color.bt_bg_gray));
				break;
			case 1:
				activity.secondPage.refresh();
				activity.firstTab.setTextColor(activity.getResources()
						.getColor(R.color.bt_bg_gray));
				activity.secondTab.setTextColor(activity.getResources()
						.getColor(R.color.white));
				activity.thirdTab.setTextColor(activity.getResources()
						.getColor(R.color.bt_bg_gray));
				break;
			case 2:
				activity.thirdPage.refresh();
				activity.firstTab.setTextColor(activity.getResources()
						.getColor(R.color.bt_bg_gray));
				activity.secondTab.setTextColor(activity.getResources()
						.getColor(R.color.bt_bg_gray));
				activity.thirdTab.setTextColor(activity.getResources()
						.getColor(R.color.white));
				break;
			default:
				break;
			}
		}
	}
