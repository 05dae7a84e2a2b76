/*
 * Finishes PhoneVerify_Act when its close view is clicked, without stopping a countdown or
 * checking anything else first.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

/**
 * 手机绑定关闭事件
 *
 */
class PhoneVerifyCloseListener implements View.OnClickListener
{
    final PhoneVerify_Act activity;

    PhoneVerifyCloseListener(PhoneVerify_Act activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
