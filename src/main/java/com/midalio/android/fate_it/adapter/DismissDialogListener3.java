/*
 * Handles a click that only dismisses the dialog it was given; the adapter reference is stored but
 * never read.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener3 implements View.OnClickListener {
    MailListAdapter2 adapter;
    Dialog dialog;

    DismissDialogListener3(MailListAdapter2 adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
