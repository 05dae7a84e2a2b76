package com.midalio.android.fate_it.ui.custom;

/**
 * XListView's listener: pull down to refresh, pull up or tap the footer to load more.
 */
public interface RefreshListener {
	void onRefresh();

	void onLoadMore();
}
