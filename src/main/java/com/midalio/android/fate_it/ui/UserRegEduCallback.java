/*
 * Value-picker callback that stores the picked code under edu in the activity's params, keeps the
 * picked text in eduLabel and shows it in eduView.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.dialog.ValueSelectCallback;

class UserRegEduCallback implements ValueSelectCallback {
    final UserRegInfoCompleteAct activity;

    UserRegEduCallback(UserRegInfoCompleteAct act) {
        activity = act;
    }

    @Override
    public void onValueSelected(int value, String text) {
        activity.params.put("edu", value);
        activity.eduLabel = text;
        activity.eduView.setText(activity.eduLabel);
    }
}
