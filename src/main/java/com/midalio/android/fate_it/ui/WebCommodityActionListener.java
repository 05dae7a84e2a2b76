/*
 * Click handler that asks the commodity web screen to request details for the id stored on that
 * activity.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class WebCommodityActionListener implements View.OnClickListener {

    final WebCommodity_Act activity;

    WebCommodityActionListener(WebCommodity_Act act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.requestDetail(activity.id);
    }
}
