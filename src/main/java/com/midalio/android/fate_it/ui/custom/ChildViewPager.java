/*
 * ViewPager that takes every touch away from its children and keeps its parent from intercepting
 * gestures. It turns a short press-and-release into a single-touch callback instead of passing
 * that release to the pager.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {

	OnSingleTouchListener touchListener;

	// 判断是否可以响应点击事件
	PointF downPoint = new PointF();
	PointF currentPoint = new PointF();

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onSingleTouch(Float x, Float y) {
		if (touchListener != null)
			touchListener.onSingleTouch(x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true sends the whole gesture to this view's onTouchEvent, so child pages never
		// receive touches.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;

		currentPoint.x = ev.getX();
		currentPoint.y = ev.getY();

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downPoint.x = ev.getX();
			downPoint.y = ev.getY();

			// Asked on down and again on every move, so an enclosing scrolling parent cannot take
			// over the swipe.
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		// A release within 10 pixels of the down point on both axes counts as a tap. Down at (100,
		// 50) and up at (106, 58) gives offsets 6 and 8, so the listener fires and the release is
		// consumed without reaching ViewPager.
		if (ev.getAction() == MotionEvent.ACTION_UP
					&& Math.abs(downPoint.x - currentPoint.x) < 10
					&& Math.abs(downPoint.y - currentPoint.y) < 10) {
			onSingleTouch(currentPoint.x, currentPoint.y);
		} else {
			result = super.onTouchEvent(ev);
		}
		return result;
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		this.touchListener = listener;
	}

}
