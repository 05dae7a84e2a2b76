/*
 * Click handler that calls ActivityNavigator.openDoTask with the owning MyYBiUI's context,
 * whichever view was clicked.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import com.midalio.android.fate_it.utils.ActivityNavigator;

class BackClickListener implements View.OnClickListener {
	final MyYBiUI owner;
	BackClickListener(MyYBiUI owner){
		this.owner=owner;
	}
	@Override
	public void onClick(View arg0) {
		ActivityNavigator.openDoTask(owner.context);
	}
}
