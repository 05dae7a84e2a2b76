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
		// The adapter's activity must be set before this runs, because the constructor leaves it
		// null. The dialog closes only after the claim call returns.
		this.parent.adapter.activity.claimHelper.claim(this.parent.adapter.orderType + "", this.parent.adapter.pos);

		dialog.dismiss();
	}

}
