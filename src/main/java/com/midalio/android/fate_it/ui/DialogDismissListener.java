/*
 * Dismisses the held PopupDialog on click and leaves the Brilliant_LookingPowerAct running.
 * DialogDismissResultListener, by contrast, also finishes that activity.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import com.midalio.android.fate_it.ui.custom.PopupDialog;

class DialogDismissListener implements View.OnClickListener {
    final Brilliant_LookingPowerAct activity;
    final PopupDialog dialog;

    DialogDismissListener(Brilliant_LookingPowerAct brilliant_LookingPowerAct, PopupDialog popupDialog) {
        this.activity = brilliant_LookingPowerAct;
        this.dialog = popupDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
