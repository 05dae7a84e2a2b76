/*
 * Click handler that only dismisses the dialog it was built with; onClick does not use the stored
 * activity reference.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.view.View;

class AAMainDialogDismissListener implements View.OnClickListener {

    final Dialog dialog;
    final AAMainAct activity;

    AAMainDialogDismissListener(AAMainAct act, Dialog dialog) {
        activity = act;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
