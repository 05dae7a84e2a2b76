/*
 * Dismisses the held PopupDialog, then finishes the Brilliant_LookingPowerAct with result code
 * 1036. The activity that started it therefore receives 1036 in onActivityResult. The dialog is
 * closed before finish so its window does not outlive the activity.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import com.midalio.android.fate_it.ui.custom.PopupDialog;

class DialogDismissResultListener implements View.OnClickListener {
    final Brilliant_LookingPowerAct activity;
    final PopupDialog dialog;

    DialogDismissResultListener(Brilliant_LookingPowerAct brilliant_LookingPowerAct, PopupDialog popupDialog) {
        this.activity = brilliant_LookingPowerAct;
        this.dialog = popupDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.setResult(1036);
        this.activity.finish();
    }
}
