/*
 * Value-picker callback that stores the picked code under height in params, keeps the picked text
 * in heightLabel and shows it in heightView.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.dialog.ValueSelectCallback;

class UserRegHeightCallback implements ValueSelectCallback {
    final UserRegInfoCompleteAct activity;

    UserRegHeightCallback(UserRegInfoCompleteAct act) {
        activity = act;
    }

    @Override
    public void onValueSelected(int value, String text) {
        activity.params.put("height", value);
        activity.heightLabel = text;
        activity.heightView.setText(activity.heightLabel);
    }
}
