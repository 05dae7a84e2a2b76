/*
 * On a tap, opens a confirm dialog whose confirm listener holds this listener and the dialog, so
 * confirming can reach the adapter's activity and close the dialog.
 */
package com.midalio.android.fate_it.adapter;

import android.view.View;

import com.midalio.android.fate_it.dialog.ConfirmDialog;

class ClaimDialogClickListener implements View.OnClickListener {
	final CowryBoxAdapter adapter;

	ClaimDialogClickListener(CowryBoxAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ConfirmDialog confirmDialog = new ConfirmDialog(this.adapter.context);

		confirmDialog.setConfirmListener(new ClaimConfirmClickListener(this, confirmDialog));

		confirmDialog.show();
	}
}
