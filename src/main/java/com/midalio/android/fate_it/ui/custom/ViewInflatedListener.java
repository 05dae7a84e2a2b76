package com.midalio.android.fate_it.ui.custom;

import android.view.View;

public interface ViewInflatedListener {
	void onViewInflated(View view);
}
