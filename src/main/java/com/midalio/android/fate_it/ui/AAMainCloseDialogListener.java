/*
 * Click handler that dismisses the dialog passed at construction and does nothing else with the
 * activity it holds.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.view.View;

class AAMainCloseDialogListener implements View.OnClickListener {
    final AAMainAct activity;
    final Dialog dialog;

    AAMainCloseDialogListener(AAMainAct act, Dialog dialog) {
        activity = act;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
