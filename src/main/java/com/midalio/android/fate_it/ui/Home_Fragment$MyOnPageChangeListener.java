/*
 * Keeps the home screen's tab indicator and tab styling in step with the content pager. Scroll
 * callbacks move the indicator image through a matrix, using offsets read once from the fragment
 * when the listener is built. Page selection records the page, restyles the tabs and refreshes the
 * chosen page.
 */
package com.midalio.android.fate_it.ui;

import android.graphics.Matrix;
import android.support.v4.view.ViewPager;

public class Home_Fragment$MyOnPageChangeListener
	implements ViewPager.OnPageChangeListener
{

	final Home_Fragment fragment;
	int startOffset;
	int centerOffset;

	public Home_Fragment$MyOnPageChangeListener(Home_Fragment home_fragment)
	{
		fragment = home_fragment;
		startOffset = fragment.app.displayWidth / 2;
		// Fixed indicator position for page 1: the starting offset plus half the display width, so
		// with offsetX 120 on a 720 px display it is 480.
		centerOffset = fragment.offsetX + fragment.app.displayWidth / 2;
	}

	@Override
	public void onPageScrollStateChanged(int i)
	{
	}

	@Override
	public void onPageScrolled(int i, float f, int j)
	{
		Matrix matrix = new Matrix();
		switch (i)
		{
		case 0:
			// While page 0 scrolls, the indicator slides from offsetX by half a screen times the
			// fraction; with offsetX 120 on a 720 px display, f = 0.5 gives 120 + 360 × 0.5 = 300.
			matrix.postTranslate(fragment.offsetX + startOffset * f, 0.0F);
			break;
		case 1:
			matrix.postTranslate(centerOffset, 0.0F);
			break;
		default:
			break;
		}
		fragment.indicatorImage.setImageMatrix(matrix);
	}

	@Override
	public void onPageSelected(int i)
	{
		// Any position other than 0 still restyles the tabs, because updateTabs treats every
		// nonzero position as the second tab.
		fragment.currentPage = i;
		fragment.updateTabs(i);
		switch (i)
		{
		case 0:
			fragment.firstPage.refresh();
			break;
		case 1:
			fragment.secondPage.refresh();
			break;
		default:
			break;
		}
	}
}
