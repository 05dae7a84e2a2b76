/*
 * Back handler for the download task screen that just finishes TaskDownUI.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class TaskDownBackListener implements View.OnClickListener {
	final TaskDownUI activity;

	TaskDownBackListener(TaskDownUI activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
