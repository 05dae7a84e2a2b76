/*
 * Click handler that tells the main activity to switch to the tab held in its brilliantTab field.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class AAMainQueryListener implements View.OnClickListener {
    final AAMainAct activity;

    AAMainQueryListener(AAMainAct act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.switchTab(activity.brilliantTab);
    }
}
