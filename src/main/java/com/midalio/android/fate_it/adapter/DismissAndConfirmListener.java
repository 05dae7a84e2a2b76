/*
 * Click handler that closes the given dialog and then opens the monthly letter screen through
 * ActivityNavigator, using the owning RecommendPhotoAdapter's context.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Dialog;
import android.view.View;

import com.midalio.android.fate_it.utils.ActivityNavigator;

class DismissAndConfirmListener implements View.OnClickListener {
	final RecommendPhotoAdapter owner;
	final Dialog dialog;

	DismissAndConfirmListener(RecommendPhotoAdapter owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ActivityNavigator.openMonthlyLetter(owner.context);
	}
}
