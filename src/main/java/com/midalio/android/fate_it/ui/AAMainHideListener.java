/*
 * Click handler that hides the main activity's prompt layout and does nothing else.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class AAMainHideListener implements View.OnClickListener {

    final AAMainAct activity;

    AAMainHideListener(AAMainAct act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.promptLayout.setVisibility(View.GONE);
    }
}
