package com.midalio.android.fate_it.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Drops a panel down under its arrow or folds it away; the arrow points up while it is open.
 */
public class SlideToggle {
	private View panel;
	private View arrow;

	public SlideToggle(View panel, View arrow) {
		this.panel = panel;
		this.arrow = arrow;
	}

	public void toggle() {
		if (panel.getVisibility() == View.VISIBLE) {
			hide();
		} else {
			panel.setVisibility(View.VISIBLE);
			Animation slide = new ScaleAnimation(1f, 1f, 0f, 1f);
			slide.setDuration(200);
			panel.startAnimation(slide);
			arrow.setRotation(180);
		}
	}

	public void hide() {
		panel.setVisibility(View.GONE);
		arrow.setRotation(0);
	}
}
