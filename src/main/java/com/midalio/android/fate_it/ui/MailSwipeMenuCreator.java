package com.midalio.android.fate_it.ui;

import android.graphics.Color;

import com.midalio.android.fate_it.swipemenu.SwipeMenu;
import com.midalio.android.fate_it.swipemenu.SwipeMenuCreator;

/**
 * The swipe menus of the mail list: system rows (view type 0) can be cleared, mail rows deleted.
 */
class MailSwipeMenuCreator implements SwipeMenuCreator {
	MailSwipeMenuCreator(Mail_Fragment_Ext fragment) {
	}

	@Override
	public void create(SwipeMenu menu) {
		if (menu.getViewType() == 0) {
			menu.addItem("清空", Color.GRAY);
		} else {
			menu.addItem("删除", Color.RED);
		}
	}
}
