package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的列表. Pulling the header down past its height refreshes; pulling up at
 * the end or tapping the footer loads more. The RefreshListener is told, and the host calls
 * stopRefresh / stopLoadMore when the data is in.
 */
public class XListView extends ListView implements View.OnClickListener {
	private static final float PULL_RATIO = 1.8f;

	private TextView headerHint;
	private TextView footerHint;
	private RefreshListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loading;
	private boolean footerAdded;
	private int headerHintType;
	private String lastRefreshTime;
	private int readyHeight;
	private float lastY = -1;
	private float footerPull;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		readyHeight = (int) (60 * getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		headerHint = new TextView(context);
		headerHint.setGravity(Gravity.CENTER);
		header.addView(headerHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		footerHint = new TextView(context);
		footerHint.setGravity(Gravity.CENTER);
		footerHint.setOnClickListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			LinearLayout footer = new LinearLayout(getContext());
			footer.addView(footerHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, readyHeight));
			addFooterView(footer, null, false);
			setPullLoadEnable(pullLoadEnable);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(RefreshListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
		footerHint.setText("查看更多");
	}

	/** 1: the header also shows the time of the last refresh. */
	public void setHeaderHintType(int type) {
		headerHintType = type;
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			lastRefreshTime = new SimpleDateFormat("HH:mm").format(new Date());
		}
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerHint.setText("查看更多");
	}

	private int headerHeight() {
		return headerHint.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		headerHint.getLayoutParams().height = Math.max(0, height);
		headerHint.requestLayout();
	}

	private void updateHeaderHint() {
		String hint;
		if (refreshing) {
			hint = "正在加载...";
		} else if (headerHeight() > readyHeight) {
			hint = "松开刷新数据";
		} else {
			hint = "下拉刷新";
		}
		if (headerHintType == 1 && lastRefreshTime != null) {
			hint = hint + "\n最后更新: " + lastRefreshTime;
		}
		headerHint.setText(hint);
	}

	private void startRefresh() {
		refreshing = true;
		setHeaderHeight(readyHeight);
		updateHeaderHint();
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (loading || !pullLoadEnable) {
			return;
		}
		loading = true;
		footerHint.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(headerHeight() + (int) (deltaY / PULL_RATIO));
				updateHeaderHint();
			} else if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1
					&& (footerPull > 0 || deltaY < 0)) {
				footerPull = Math.max(0, footerPull - deltaY / PULL_RATIO);
				footerHint.setText(footerPull > readyHeight ? "松开载入更多" : "查看更多");
			}
			break;
		default:
			lastY = -1;
			if (!refreshing && headerHeight() > readyHeight) {
				startRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			if (footerPull > readyHeight) {
				startLoadMore();
			}
			footerPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
