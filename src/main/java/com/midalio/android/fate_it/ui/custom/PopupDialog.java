package com.midalio.android.fate_it.ui.custom;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog showing one layout at a fixed size; width and height are in dp.
 */
public class PopupDialog extends Dialog {

	public PopupDialog(Context context, int width, int height, int layout, int style) {
		super(context, style);
		setContentView(layout);
		float density = context.getResources().getDisplayMetrics().density;
		getWindow().setLayout((int) (width * density), (int) (height * density));
	}
}
