/*
 * Click handler that asks the commodity web screen to load its page again through loadWebPage.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class WebCommodityRefreshListener implements View.OnClickListener {

    final WebCommodity_Act activity;

    WebCommodityRefreshListener(WebCommodity_Act act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.loadWebPage();

    }
}
