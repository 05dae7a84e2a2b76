/*
 * Click handler for a PhoneVerify_Act dialog. It closes the dialog and then opens the tel-fare
 * screen through ActivityNavigator.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.view.View;

import com.midalio.android.fate_it.utils.ActivityNavigator;

/**
 * 手机绑定关闭弹出窗口并跳转
 *
 */
class PhoneVerifyDismissOpenListener implements View.OnClickListener
{
    final PhoneVerify_Act activity;
    final Dialog dialog;

    PhoneVerifyDismissOpenListener(PhoneVerify_Act activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // The dismiss runs before navigation, so the dialog is not left showing over the activity
        // when the user comes back.
        dialog.dismiss();
        ActivityNavigator.openTelFare(activity);
    }

}
