package com.midalio.android.fate_it.ui;

import android.view.View;

/**
 * Closes the HelpQAct screen on click and keeps no state.
 */
class HelpQFinishClickListener implements View.OnClickListener {
    final HelpQAct activity;

    HelpQFinishClickListener(HelpQAct act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
