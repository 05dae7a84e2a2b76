/*
 * Click listener that dismisses the dialog given at construction when its view is tapped, leaving
 * the activity open.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final GetRechargeAct activity;
    final Dialog dialog;

    DismissClickListener(GetRechargeAct act, Dialog dialog) {
        this.activity = act;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
