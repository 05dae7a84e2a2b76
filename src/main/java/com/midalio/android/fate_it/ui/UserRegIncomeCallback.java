/*
 * Value-picker callback that stores the picked code under income in params, keeps the picked text
 * in incomeLabel and shows it in incomeView.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.dialog.ValueSelectCallback;

class UserRegIncomeCallback implements ValueSelectCallback {
    final UserRegInfoCompleteAct activity;

    UserRegIncomeCallback(UserRegInfoCompleteAct act) {
        activity = act;
    }

    @Override
    public void onValueSelected(int value, String text) {
        activity.params.put("income", value);
        activity.incomeLabel = text;
        activity.incomeView.setText(activity.incomeLabel);
    }
}
