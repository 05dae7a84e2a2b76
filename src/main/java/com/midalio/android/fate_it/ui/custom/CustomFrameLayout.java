/*
 * FrameLayout that shows one child by id and sets the others to GONE. Before setList it works over
 * its direct children; afterwards it works over the views that the supplied ids find anywhere in
 * its hierarchy.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {

	private int[] viewIds;

	public CustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CustomFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomFrameLayout(Context context) {
		super(context);
		init();
	}

	public void init() {

	}

	public void showChild(int resId) {
		if (viewIds == null) {
			for (int i = 0; i < this.getChildCount(); i++) {
				View v = getChildAt(i);
				int id = v.getId();
				if (resId == id) {
					v.setVisibility(View.VISIBLE);
				} else {
					v.setVisibility(View.GONE);
				}
			}
		} else {
			for (int id : viewIds) {
				// Ids that find no view are skipped.
				View v = findViewById(id);
				if (v != null) {
					if (id == resId) {
						v.setVisibility(View.VISIBLE);
					} else {
						v.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	public void setList(int[] resIds) {
		viewIds = resIds;
		// Called with 0, so every listed view becomes GONE unless one of the ids is 0.
		showChild(0);
	}
}
