package com.midalio.android.fate_it.ui.custom;

import android.view.View;

public interface SharePopupListener {
	void onFirstOptionClick(View v);

	void onSecondOptionClick(View v);

	void onThirdOptionClick(View v);
}
