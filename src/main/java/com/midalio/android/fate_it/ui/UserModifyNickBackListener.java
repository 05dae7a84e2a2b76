/*
 * Click handler that closes UserModifyNickAct with finish, without going through onBackPressed.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class UserModifyNickBackListener implements View.OnClickListener {
    final UserModifyNickAct activity;

    UserModifyNickBackListener(UserModifyNickAct act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
