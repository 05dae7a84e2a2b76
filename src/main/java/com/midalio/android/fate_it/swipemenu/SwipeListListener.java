package com.midalio.android.fate_it.swipemenu;

import android.view.View;

public interface SwipeListListener {
	void enterEditMode();

	/** position: the adapter position of the row whose menu item was tapped. */
	void onMenuItemClicked(int position, SwipeMenu menu, View view);

	void onItemSelected(int position, boolean isChecked);

	void onEditModeExit();
}
