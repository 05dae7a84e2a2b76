/*
 * Click handler that closes UserRequireAct directly with finish.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class UserRequireBackListener implements View.OnClickListener {
    final UserRequireAct activity;

    UserRequireBackListener(UserRequireAct act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
