/*
 * Finishes the picker activity on click and does nothing else first.
 */
package com.midalio.android.fate_it.utils.img;

import android.view.View;

class PickOrTakeCloseListener implements View.OnClickListener {
    private final PickOrTakeImageActivity activity;

    PickOrTakeCloseListener(PickOrTakeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
