/*
 * Handles a click on the help dialog's assist button: it asks the adapter to send the assist
 * message to the stored destination id, then closes the dialog.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Dialog;
import android.view.View;

class AssistClickListener implements View.OnClickListener {
    MailListAdapter2 adapter;
    String destId;
    Dialog dialog;

    AssistClickListener(MailListAdapter2 adapter, String destId, Dialog dialog) {
        this.adapter = adapter;
        this.destId = destId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        adapter.sendAnswerMessage(destId);
        dialog.dismiss();
    }
}
