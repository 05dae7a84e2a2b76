/*
 * Click handler for a UserInfoAct dialog that only dismisses the dialog passed at construction and
 * has no other effect.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.view.View;

class UserInfoCancelDialogListener implements View.OnClickListener {
    final UserInfoAct activity;
    final Dialog dialog;

    UserInfoCancelDialogListener(UserInfoAct act, Dialog dialog) {
        activity = act;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
