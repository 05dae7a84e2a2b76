package com.midalio.android.fate_it.adapter;

import android.view.View;

import com.midalio.android.fate_it.dialog.ConfirmDialog;

class ClaimConfirmClickListener implements View.OnClickListener{

	final ClaimDialogClickListener parent;

	final ConfirmDialog dialog;

	ClaimConfirmClickListener(ClaimDialogClickListener parent, ConfirmDialog dialog){
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// A goods prize is claimed by giving the delivery address, so the address tab is shown.
		this.parent.adapter.activity.notifyParent();

		dialog.dismiss();
	}

}
