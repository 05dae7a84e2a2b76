/*
 * Value-picker callback that stores the picked code under marry in params, keeps the picked text
 * in marryLabel and shows it in marryView.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.dialog.ValueSelectCallback;

class UserRegMarryCallback implements ValueSelectCallback {
    final UserRegInfoCompleteAct activity;

    UserRegMarryCallback(UserRegInfoCompleteAct act) {
        activity = act;
    }

    @Override
    public void onValueSelected(int value, String text) {
        activity.params.put("marry", value);
        activity.marryLabel = text;
        activity.marryView.setText(activity.marryLabel);
    }
}
