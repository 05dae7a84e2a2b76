package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

/**
 * 卡片堆: shows the adapter's first items stacked, item 0 on top. The top card follows the finger
 * and flies out left or right past a quarter of the width; the FlingListener then removes it from
 * the data and is told which way it went.
 */
public class SwipeFlingAdapterView extends BaseFlingAdapterView {
	static final int MAX_VISIBLE = 4;
	static final int MIN_ADAPTER_STACK = 6;

	private Adapter adapter;
	private FlingListener flingListener;
	private FlingCardListener topCardListener;
	private View topCard;
	private boolean dataChanged;
	private final DataSetObserver dataObserver = new FlingDataObserver(this);

	public SwipeFlingAdapterView(Context context) {
		super(context);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		onDataChanged();
	}

	public void setFlingListener(FlingListener flingListener) {
		this.flingListener = flingListener;
	}

	FlingListener getFlingListener() {
		return flingListener;
	}

	@Override
	public View getSelectedView() {
		return topCard;
	}

	public FlingCardListener getTopCardListener() {
		return topCardListener;
	}

	final void onDataChanged() {
		dataChanged = true;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		if (dataChanged) {
			dataChanged = false;
			removeAllViewsInLayout();
			topCard = null;
			topCardListener = null;
			for (int i = Math.min(count, MAX_VISIBLE) - 1; i >= 0; i--) {
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				}
				addViewInLayout(child, -1, lp, true);
				child.measure(getChildMeasureSpec(getWidthMeasureSpec(), getPaddingLeft() + getPaddingRight(), lp.width),
						getChildMeasureSpec(getHeightMeasureSpec(), getPaddingTop() + getPaddingBottom(), lp.height));
			}
			if (count > 0) {
				topCard = getChildAt(getChildCount() - 1);
				topCardListener = new FlingCardListener(this, topCard, adapter.getItem(0));
				topCard.setOnTouchListener(topCardListener);
			}
			if (count <= MIN_ADAPTER_STACK && flingListener != null) {
				flingListener.onAdapterEmpty(count);
			}
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childLeft = (getWidth() - child.getMeasuredWidth()) / 2;
			child.layout(childLeft, getPaddingTop(), childLeft + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
		}
	}
}
