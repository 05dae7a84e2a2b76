/*
 * Click handler that asks the owning Pay_Act to load its page again through loadPage.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

/**
 * Reloads the page.
 * 
 */
class PayRefreshClickListener implements View.OnClickListener {
    final Pay_Act owner;

    PayRefreshClickListener(Pay_Act owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadPage();
    }
}
