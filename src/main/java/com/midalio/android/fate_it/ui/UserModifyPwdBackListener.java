/*
 * Click handler that closes UserModifyPwdAct directly with finish.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class UserModifyPwdBackListener implements View.OnClickListener {
    final UserModifyPwdAct activity;

    UserModifyPwdBackListener(UserModifyPwdAct act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
