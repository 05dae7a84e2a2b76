/*
 * Click handler for a UserInfoAct dialog that takes the same steps as
 * UserInfoConfirmDismissListener: it opens the monthly letter screen, then dismisses the dialog.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.view.View;

import com.midalio.android.fate_it.utils.ActivityNavigator;

class UserInfoDialogConfirmListener implements View.OnClickListener {
    final UserInfoAct activity;
    final Dialog dialog;

    UserInfoDialogConfirmListener(UserInfoAct act, Dialog dialog) {
        activity = act;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.openMonthlyLetter(activity);
        dialog.dismiss();
    }
}
