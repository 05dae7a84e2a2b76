/*
 * Click handler that closes UserPhotoAct directly with finish.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class UserPhotoBackListener implements View.OnClickListener {
    final UserPhotoAct activity;

    UserPhotoBackListener(UserPhotoAct act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
