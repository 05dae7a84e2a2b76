/*
 * Finishes the Brilliant_Rule_Act it holds whenever its view is clicked, setting no result.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class BrilliantRuleBackListener implements View.OnClickListener {
    final Brilliant_Rule_Act activity;

    BrilliantRuleBackListener(Brilliant_Rule_Act brilliant_Rule_Act) {
        this.activity = brilliant_Rule_Act;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
