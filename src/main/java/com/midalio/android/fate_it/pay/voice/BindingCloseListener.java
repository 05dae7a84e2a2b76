/*
 * Closes Pay_Voice_BindingAct when its title bar's back button is clicked, by calling finish on
 * the activity given at construction.
 */
package com.midalio.android.fate_it.pay.voice;

import android.view.View;

class BindingCloseListener implements android.view.View.OnClickListener
{
	final Pay_Voice_BindingAct activity;

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}

	BindingCloseListener(Pay_Voice_BindingAct pay_voice_bindingact)
	{
		activity = pay_voice_bindingact;
	}
}
