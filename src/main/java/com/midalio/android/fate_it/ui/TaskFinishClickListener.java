/*
 * Click listener that finishes the Do_Task_Act it was given, closing that screen on any tap.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class TaskFinishClickListener implements View.OnClickListener {
    final Do_Task_Act activity;

    TaskFinishClickListener(Do_Task_Act act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
