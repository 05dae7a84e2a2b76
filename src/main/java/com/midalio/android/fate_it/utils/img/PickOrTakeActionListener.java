/*
 * Forwards a click to the picker activity's performAction and keeps no state of its own.
 */
package com.midalio.android.fate_it.utils.img;

import android.view.View;

class PickOrTakeActionListener implements View.OnClickListener {

    private final PickOrTakeImageActivity activity;

    PickOrTakeActionListener(PickOrTakeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.performAction();
    }

}
