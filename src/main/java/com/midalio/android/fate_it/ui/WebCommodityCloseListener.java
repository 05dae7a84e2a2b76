/*
 * Click handler that closes the commodity web screen by finishing its activity.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class WebCommodityCloseListener implements View.OnClickListener {

    final WebCommodity_Act activity;

    WebCommodityCloseListener(WebCommodity_Act act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
