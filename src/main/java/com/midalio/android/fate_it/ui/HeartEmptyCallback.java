/*
 * Callback that opens the heart fragment's popup when the photograph view reports an empty action.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.ui.custom.PhotographCallback;

class HeartEmptyCallback implements PhotographCallback {
    final Heart_Fragment fragment;

    HeartEmptyCallback(Heart_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmptyAction() {
        this.fragment.showPopup();
    }
}
