/*
 * Click listener that finishes the GetRechargeAct it was given, closing that screen on any tap.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final GetRechargeAct activity;

    FinishClickListener(GetRechargeAct act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
