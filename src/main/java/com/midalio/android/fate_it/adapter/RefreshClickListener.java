/*
 * Routes a tap on an awaiting-shipment row to CowryBoxAdapter.handleResult with code -2.
 */
package com.midalio.android.fate_it.adapter;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final CowryBoxAdapter adapter;

	RefreshClickListener(CowryBoxAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		this.adapter.handleResult(-2);
	}

}
