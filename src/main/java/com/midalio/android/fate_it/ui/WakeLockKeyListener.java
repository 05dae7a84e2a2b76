/*
 * Key listener on the reply box that sends the trimmed text through the activity's sendMail and
 * consumes the Enter key-down event; every other key returns false so the view handles it.
 */
package com.midalio.android.fate_it.ui;

import android.view.KeyEvent;
import android.view.View;

class WakeLockKeyListener implements View.OnKeyListener {
    final Wake_LockAct activity;

    WakeLockKeyListener(Wake_LockAct act) {
        activity = act;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Enter key pressed down sends the typed text
        if (66 == keyCode && event.getAction() == 0) {
            String text = activity.replyEditText.getText().toString().trim();
            activity.sendMail(text);
            // Only the down event is consumed, so the matching key-up returns false.
            return true;
        }
        return false;
    }
}
