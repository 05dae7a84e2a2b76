package com.midalio.android.fate_it.ui.custom;

/**
 * Slides the trail back towards the knob step by step after a release, then shows the knob again.
 */
class SliderDelayTask implements Runnable {
	final SliderRelativeLayout layout;

	SliderDelayTask(SliderRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.touchX -= SliderRelativeLayout.delayMs * SliderRelativeLayout.slideFactor;
		layout.invalidate();
		if (layout.touchX <= layout.knobView.getRight()) {
			layout.resetKnob();
		} else {
			layout.delayHandler.postDelayed(this, SliderRelativeLayout.delayMs);
		}
	}
}
