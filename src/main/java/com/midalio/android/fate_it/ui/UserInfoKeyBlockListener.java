package com.midalio.android.fate_it.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Attach this to a dialog that must be closed only through its own buttons. Touches are not
 * affected.
 */
class UserInfoKeyBlockListener implements DialogInterface.OnKeyListener {
    final UserInfoAct activity;

    UserInfoKeyBlockListener(UserInfoAct act) {
        activity = act;
    }

    // Consumes every key so the dialog cannot be closed with the back key.
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
