/*
 * Centred dialog sized to the full screen, with a 0.9 dim and the bottom dialog animation; both of
 * its buttons dismiss it.
 */
package com.midalio.android.fate_it.ui.custom;

import android.view.Gravity;
import android.view.View;

import com.midalio.android.fate_it.R;

/** 我是女生，向我守护精灵表白弹出窗口 */

public class HeartGirlsDialog extends BaseDialogFragment implements View.OnClickListener, ViewInflatedListener {

	private CircleImageView leftImageView;
	private CircleImageView rightImageView;

	public HeartGirlsDialog() {
		setContentLayout(R.layout.dialog_heart_girls, this);
		setWindowAnimations(R.style.bottom_dialog_animation); 
		setSize(1.0, 1.0);
		setDimAmount(0.9f);
		setGravity(Gravity.CENTER);

	}

	@Override
	public void onViewInflated(View view) {
		view.findViewById(R.id.heartgrils_cancle).setOnClickListener(this);
		view.findViewById(R.id.heartgrils_love).setOnClickListener(this);
		// findContentView works here because the base class sets its content view before calling
		// onViewInflated.
		leftImageView = (CircleImageView) findContentView(R.id.heartgirls_left);
		rightImageView = (CircleImageView) findContentView(R.id.heartgirls_right);
	}

	@Override
	public void onClick(View view) {
		// Both buttons dismiss the dialog; other ids are ignored.
		switch (view.getId()) {
		case R.id.heartgrils_cancle:
			this.dismiss();
			break;
		case R.id.heartgrils_love:
			this.dismiss();
			break;

		default:
			break;
		}

	}

}
