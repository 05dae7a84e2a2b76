/*
 * Click handler that takes two clicks to close: with notifyCount at 0, the first click raises it
 * to 1 and the next one finishes the activity.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class UserMailCountClickListener implements View.OnClickListener {
    final UserMailNotifyAct activity;

    UserMailCountClickListener(UserMailNotifyAct act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        if (activity.notifyCount < 1) {
            activity.notifyCount++;
        } else {
            activity.finish();
        }
    }
}
