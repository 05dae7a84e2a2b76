package com.midalio.android.fate_it.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row shows when swiped left, one menu per adapter view type.
 */
public class SwipeMenu {
	private final Context context;
	private final int viewType;
	final List<String> titles = new ArrayList<String>();
	final List<Integer> colors = new ArrayList<Integer>();

	SwipeMenu(Context context, int viewType) {
		this.context = context;
		this.viewType = viewType;
	}

	public Context getContext() {
		return context;
	}

	public int getViewType() {
		return viewType;
	}

	public void addItem(String title, int backgroundColor) {
		titles.add(title);
		colors.add(backgroundColor);
	}
}
