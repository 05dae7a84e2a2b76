/*
 * Dismisses the PrivilegeAct dialog passed in at construction and does nothing else, leaving the
 * activity open.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.view.View;

/**
 * 特权关闭弹窗
 *
 */
class PrivilegeDismissListener implements View.OnClickListener
{
    final PrivilegeAct activity;
    final Dialog dialog;

    PrivilegeDismissListener(PrivilegeAct activity, Dialog dialog)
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
