/*
 * Click handler that sends the back button through the activity's onBackPressed, so any override
 * of back handling applies.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class UserLoginBackListener implements View.OnClickListener {
    final UserLoginExtAct activity;

    UserLoginBackListener(UserLoginExtAct act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
