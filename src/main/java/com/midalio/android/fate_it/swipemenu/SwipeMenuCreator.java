package com.midalio.android.fate_it.swipemenu;

public interface SwipeMenuCreator {
	/** Fills the menu shown behind rows of menu.getViewType(). */
	void create(SwipeMenu menu);
}
