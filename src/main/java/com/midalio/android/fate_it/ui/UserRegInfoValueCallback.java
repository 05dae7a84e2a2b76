/*
 * Value-picker callback that stores the picked number in age and the picked text in birthday, then
 * shows that text in tvBirthday.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.dialog.ValueSelectCallback;

class UserRegInfoValueCallback implements ValueSelectCallback {
    final UserRegInfoAct activity;

    UserRegInfoValueCallback(UserRegInfoAct act) {
        activity = act;
    }

    @Override
    public void onValueSelected(int value, String text) {
        activity.age = value;
        activity.birthday = text;
        activity.tvBirthday.setText(text);
    }
}
