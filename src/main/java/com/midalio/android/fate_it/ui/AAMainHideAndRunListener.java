/*
 * Click handler that hides the main activity's prompt layout and then opens the help dialog
 * through the activity.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class AAMainHideAndRunListener implements View.OnClickListener {

    final AAMainAct activity;

    AAMainHideAndRunListener(AAMainAct act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.promptLayout.setVisibility(View.GONE);
        activity.showHelpDialog();
    }
}
