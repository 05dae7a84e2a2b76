/*
 * Finishes the Pay_PhoneCard activity when the attached view is clicked, with no other cleanup
 * first.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

/**
 * 充值卡关闭事件
 *
 */
class PhoneCardCloseListener implements View.OnClickListener
{
    final Pay_PhoneCard activity;

    PhoneCardCloseListener(Pay_PhoneCard activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
