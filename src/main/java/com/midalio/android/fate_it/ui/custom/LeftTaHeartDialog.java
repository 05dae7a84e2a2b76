/*
 * Centred dialog that uses its own layout and the bottom dialog animation; both of its buttons
 * dismiss it.
 */
package com.midalio.android.fate_it.ui.custom;

import android.view.Gravity;
import android.view.View;

import com.midalio.android.fate_it.R;

public class LeftTaHeartDialog extends BaseDialogFragment implements
		View.OnClickListener, ViewInflatedListener {

	/**
	 * No size is set, so the base class uses 85% of the screen width and wraps the content height.
	 */
	public LeftTaHeartDialog() {
		setContentLayout(R.layout.dialog_left_ta_heart, this);
		setWindowAnimations(R.style.bottom_dialog_animation);
		setGravity(Gravity.CENTER);

	}

	@Override
	public void onViewInflated(View view) {
		view.findViewById(R.id.left_ta_button1).setOnClickListener(this);
		view.findViewById(R.id.left_ta_button2).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_ta_button1:
		case R.id.left_ta_button2:
			this.dismiss();
			break;

		default:
			break;
		}

	}

}
