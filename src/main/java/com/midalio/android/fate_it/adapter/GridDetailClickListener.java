/*
 * Opens the profile screen for the card captured at bind time, passing its uid as text, nickname
 * and sex. GridAdapter puts it on each second cell's avatar; the adapter's context must be an
 * Activity.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Activity;
import android.view.View;

import com.midalio.android.fate_it.bean.CardItem;
import com.midalio.android.fate_it.utils.ActivityNavigator;

class GridDetailClickListener implements View.OnClickListener{

	final GridAdapter outer;

	final CardItem item;


	GridDetailClickListener(GridAdapter parent, CardItem data){
		this.outer = parent;
		this.item = data;
	}

	@Override
	public void onClick(View v)
	{
		ActivityNavigator.openUserInfo((Activity)this.outer.context, this.item.getUid() + "", this.item.getNickname(), this.item.getSex());
	}

}
