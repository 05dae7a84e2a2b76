package com.midalio.android.fate_it.adapter;

import android.view.View;

import com.midalio.android.fate_it.dialog.InputDialog;

/**
 * Opens the phone number dialog. The number entered is passed to PhoneInputCallback.
 */
class PhoneInputClickListener implements View.OnClickListener{
	final CowryBoxAdapter adapter;

	PhoneInputClickListener(CowryBoxAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		InputDialog phoneInputDialog = new InputDialog(this.adapter.context, "输入手机号码", "确认手机号码");

		phoneInputDialog.setOnInputListener(new PhoneInputCallback(this));

		phoneInputDialog.show();
	}

}
