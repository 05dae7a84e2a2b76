/*
 * Starts a phone-number claim. It reads the tapped row's position from the button tag and loads
 * that order's id into the adapter. It then shows an input dialog whose PhoneInputCallback submits
 * the number.
 */
package com.midalio.android.fate_it.adapter;

import android.view.View;

import com.midalio.android.fate_it.bean.CowryOrder;
import com.midalio.android.fate_it.dialog.InputDialog;

class PhoneInputClickListener implements View.OnClickListener{
	final CowryBoxAdapter adapter;

	PhoneInputClickListener(CowryBoxAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tapped row becomes the one PhoneInputCallback claims.
		adapter.pos = (Integer) v.getTag();
		adapter.orderId = ((CowryOrder) adapter.items.get(adapter.pos)).getId();
		InputDialog phoneInputDialog = new InputDialog(this.adapter.context, "输入手机号码", "确认手机号码");

		phoneInputDialog.setInputCallback(new PhoneInputCallback(this));

		phoneInputDialog.show();
	}

}
