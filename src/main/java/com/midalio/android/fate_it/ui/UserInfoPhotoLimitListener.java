/*
 * Click handler for the photo upload prompt: with more than two photos it just dismisses the
 * dialog, otherwise it opens the photo upload screen and leaves the dialog showing.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.view.View;

import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.utils.ActivityNavigator;

class UserInfoPhotoLimitListener implements View.OnClickListener {
    final UserInfoAct activity;
    final Dialog dialog;

    UserInfoPhotoLimitListener(UserInfoAct act, Dialog dialog) {
        activity = act;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Same three-photo threshold as UserInfoPhotoClickListener: 3 photos dismiss, 2 open the
        // upload screen.
        if (UserManager.getInstance().getProfile().getPhotoCount() > 2) {
            dialog.dismiss();
        } else {
            ActivityNavigator.openPhotoUpload(activity);
        }
    }
}
