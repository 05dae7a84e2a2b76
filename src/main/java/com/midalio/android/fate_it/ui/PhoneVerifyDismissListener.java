/*
 * Click handler that only dismisses the dialog passed in at construction. It leaves
 * PhoneVerify_Act and any running countdown untouched.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.view.View;

/**
 * 手机绑定关闭弹出窗口
 *
 */
class PhoneVerifyDismissListener implements View.OnClickListener
{
    final PhoneVerify_Act activity;
    final Dialog dialog;

    PhoneVerifyDismissListener(PhoneVerify_Act activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
