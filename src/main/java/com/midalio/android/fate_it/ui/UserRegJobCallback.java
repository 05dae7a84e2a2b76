/*
 * Value-picker callback that stores the picked code under job in params, keeps the picked text in
 * jobLabel and shows it in jobView.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.dialog.ValueSelectCallback;

class UserRegJobCallback implements ValueSelectCallback {
    final UserRegInfoCompleteAct activity;

    UserRegJobCallback(UserRegInfoCompleteAct act) {
        activity = act;
    }

    @Override
    public void onValueSelected(int value, String text) {
        activity.params.put("job", value);
        activity.jobLabel = text;
        activity.jobView.setText(activity.jobLabel);
    }
}
