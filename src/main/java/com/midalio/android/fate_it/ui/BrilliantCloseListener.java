/*
 * Closes the Brilliant_LookingPowerAct it holds on any click of its view, without setting a
 * result.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class BrilliantCloseListener implements View.OnClickListener {
    final Brilliant_LookingPowerAct activity;

    BrilliantCloseListener(Brilliant_LookingPowerAct brilliant_LookingPowerAct) {
        this.activity = brilliant_LookingPowerAct;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
