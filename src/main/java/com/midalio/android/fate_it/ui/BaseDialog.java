package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.midalio.android.fate_it.FateApiClient;

/**
 * A page of a ViewPager built from a layout (not a Dialog). The host adds getView() to its pager,
 * calls refresh() when the page is shown and cancelRequests() when it closes.
 */
public class BaseDialog {
	protected Context context;
	protected FateApiClient apiClient = FateApiClient.getInstance();
	private View view;

	public BaseDialog(Context context, int layoutId) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(layoutId, null);
	}

	public View getView() {
		return view;
	}

	public View findView(int id) {
		return view.findViewById(id);
	}

	public void refresh() {
	}

	public void cancelRequests() {
	}
}
