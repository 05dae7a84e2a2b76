package com.midalio.android.fate_it.ui.custom;

import android.view.Gravity;
import android.view.View;

import com.midalio.android.fate_it.R;

public class RightIgnoredDialog extends BaseDialogFragment implements
		View.OnClickListener, ViewInflatedListener {

	public RightIgnoredDialog() {
		setContentLayout(R.layout.dialog_right_ignored, this);
		setWindowAnimations(R.style.bottom_dialog_animation);
		setGravity(Gravity.CENTER);
	}

	@Override
	public void onViewInflated(View view) {
		view.findViewById(R.id.right_ignored_button1).setOnClickListener(this);
		view.findViewById(R.id.right_ignored_button2).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}
}
