/*
 * Close button for the big image screen. It sets finishedByClick on the activity before calling
 * finish(), so the flag is already true when finishing begins.
 */
package com.midalio.android.fate_it.utils.img;

import android.view.View;

class PickBigImagesCloseListener implements View.OnClickListener {
    private final PickBigImagesActivity activity;

    PickBigImagesCloseListener(PickBigImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishedByClick = true;
        activity.finish();
    }
}
