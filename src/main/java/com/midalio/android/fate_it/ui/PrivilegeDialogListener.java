/*
 * One click handler serves both PrivilegeAct dialog choices. It dismisses the dialog, then
 * returnFlag picks the target: true calls the activity's openPayment, and false opens the tel-fare
 * screen through ActivityNavigator.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.view.View;

import com.midalio.android.fate_it.utils.ActivityNavigator;

class PrivilegeDialogListener implements View.OnClickListener
{
    final PrivilegeAct activity;
    final Dialog dialog;
    /**
     * Fixed at construction, so each choice needs its own listener instance.
     */
    final boolean returnFlag;

    PrivilegeDialogListener(PrivilegeAct activity, Dialog dialog,
                            boolean returnFlag)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.returnFlag = returnFlag;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        if (returnFlag) {
            activity.openPayment();
        } else {
            ActivityNavigator.openTelFare(activity);
        }
    }
}
