/*
 * Click handler bound to one list position: it asks the activity to send the request for that
 * position, then closes the dialog.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.view.View;

class AAMainVipSelectListener implements View.OnClickListener {
    final AAMainAct activity;
    /**
     * Fixed when the listener is created, so every click sends this same index.
     */
    final int position;
    final Dialog dialog;

    AAMainVipSelectListener(AAMainAct act, int i, Dialog dialog) {
        activity = act;
        position = i;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.sendIdRequest(position);
        dialog.dismiss();
    }
}
