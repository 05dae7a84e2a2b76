/*
 * Click handler for a dialog's confirm button: it asks the main activity to send its greeting,
 * then dismisses the dialog it was built with.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.view.View;

class AAMainDialogConfirmListener implements View.OnClickListener {

    final Dialog dialog;
    final AAMainAct activity;

    AAMainDialogConfirmListener(AAMainAct act, Dialog dialog) {
        activity = act;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.sendGreeting();
        dialog.dismiss();
    }
}
