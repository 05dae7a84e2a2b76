package com.midalio.android.fate_it.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A full-screen panel over the window, holding one content view. Back does not close it.
 */
public class ScreenPanel extends Dialog {

	public ScreenPanel(Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		setCancelable(false);
	}

	public void setContent(View content) {
		setContentView(content);
	}
}
