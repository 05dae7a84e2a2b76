/*
 * Cancels a loading dialog's task when the dialog is dismissed, passing true to cancelTask; a null
 * task, or one that is not a RequestResult, is left alone.
 */
package com.midalio.android.fate_it.greeting.net;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final LoadingDialog dialog;
    
    DialogDismissListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.dialog.task != null) {
            if (this.dialog.task instanceof RequestResult) {
                ((RequestResult) this.dialog.task).cancelTask(true);
            }
        }
    }
}
