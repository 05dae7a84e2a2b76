/*
 * Click listener that puts the heart fragment's heart view back into its initial state through
 * showInit.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class HeartRetryClickListener implements View.OnClickListener {
    final Heart_Fragment fragment;

    HeartRetryClickListener(Heart_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.heartView.showInit();
    }
}
