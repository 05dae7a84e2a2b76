package com.midalio.android.fate_it.pay.voice;

import android.view.View;

/**
 * Title-bar back button of the card details page.
 */
class DetailCloseListener implements View.OnClickListener {
	final Pay_Voice_DetailAct activity;

	DetailCloseListener(Pay_Voice_DetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
