package com.midalio.android.fate_it.ui.custom;

import java.util.Calendar;

/**
 * Moves NoticeClockView's dot to the current minute, then again every refresh interval.
 */
class ClockTickTask implements Runnable {
	final NoticeClockView view;

	ClockTickTask(NoticeClockView view) {
		this.view = view;
	}

	@Override
	public void run() {
		while (true) {
			int minute = Calendar.getInstance().get(Calendar.MINUTE);
			view.minuteText = String.valueOf(minute);
			view.currentTick = minute;
			view.postInvalidate();
			try {
				Thread.sleep(NoticeClockView.refreshIntervalMs);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
