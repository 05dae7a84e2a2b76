package com.midalio.android.fate_it.ui.custom.heart;

import android.view.View;

public interface CardSwitchListener {
	void onCardShown(int index);

	/** type 0: swiped left, 1: swiped right. */
	void onCardDismissed(int index, int type);

	void onCardClick(View v, int index);
}
