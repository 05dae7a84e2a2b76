/*
 * Horizontal scroll view that pages between the children of its single content view group. The
 * left edge of each page is recorded after every measure and layout. On release, the touch handler
 * moves at most one page forward or back, or snaps back to the current page.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

public class MyScrollView extends HorizontalScrollView {

	/**
	 * 滑动界面的个数
	 */
	private int childCount = 0;

	/**
	 * 获取HorizontalScrollView内部的View
	 */
	private ViewGroup contentView = null;

	/**
	 * 手指按下时的X坐标,用于在onTouch事件中标记手指按下时的X
	 */
	private int touchDownX = 0;

	/**
	 * 当前界面的索引
	 */
	private int currentIndex = 0;

	/**
	 * 每页的左偏移位置信息,用于左右滑动的页面移动
	 */
	private ArrayList childOffsets = new ArrayList();

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initScrollBar();
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initScrollBar();
	}

	private void initScrollBar() {
		setHorizontalScrollBarEnabled(false);
	}

	/**
	 * 滚动至当前参数指定的索引对应的View
	 */
	private void scrollToCurrent() {
		// Needs at least one recorded offset, since currentIndex indexes childOffsets.
		smoothScrollTo((Integer) childOffsets.get(currentIndex), 0);
	}

	/**
	 * 滚动至当前页的后一页
	 */
	private void scrollToNext() {
		// Stays on the last page when already there; scrollToPrevious likewise stops at the first
		// page.
		if (currentIndex < childCount - 1) {
			currentIndex++;
			smoothScrollTo((Integer) childOffsets.get(currentIndex), 0);
		}

	}

	/**
	 * 滚动至当前页的前一页
	 */
	private void scrollToPrevious() {
		if (currentIndex > 0) {
			currentIndex--;
			smoothScrollTo((Integer) childOffsets.get(currentIndex), 0);
		}

	}

	/**
	 * Reads the left edges of the content view's children. With no content view, the previous
	 * offsets and count are kept.
	 */
	public void updateChildOffsets() {
		contentView = (ViewGroup) getChildAt(0);
		if (contentView != null) {
			childCount = contentView.getChildCount();
			childOffsets.clear();

			for (int i = 0; i < childCount; i++) {
				// One offset per child, so the list always matches childCount.
				childOffsets.add(contentView.getChildAt(i).getLeft());
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateChildOffsets();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Offsets are read again after layout because the getLeft values are only final once the
		// children are placed.
		updateChildOffsets();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean consume = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = (int) ev.getX();
			consume = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A drag longer than a quarter of the width changes page. With width 400 the threshold
			// is 100, so down at 300 and up at 150 moves left by 150 and goes to the next page.
			// The release is consumed without passing to super, so HorizontalScrollView's own
			// fling does not run.
			if (Math.abs(ev.getX() - touchDownX) > getWidth() / 4) {
				if (ev.getX() - touchDownX > 0) {// 手指右移
					scrollToPrevious();
				} else {// 手指左移
					scrollToNext();
				}
			} else {
				scrollToCurrent();
			}
			consume = true;
			break;
		default:
			consume = super.onTouchEvent(ev);
			break;
		}
		return consume;
	}

}
