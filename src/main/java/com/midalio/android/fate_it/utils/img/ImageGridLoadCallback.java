/*
 * Sets a finished thumbnail as the background of the grid view tagged with its image path. It
 * skips a null bitmap, and it skips a cell that was rebound to another path and so no longer
 * matches the tag.
 */
package com.midalio.android.fate_it.utils.img;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class ImageGridLoadCallback implements BitmapLoadCallback {
    private final ImageGridAdapter adapter;

    ImageGridLoadCallback(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap,
                               String tag, Object... params) {

        if (bitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(
                    this.adapter.activity.getResources(), bitmap);
            View view = this.adapter.activity.imageGridView.findViewWithTag(tag);
            if (view != null) {
                view.setBackgroundDrawable(bd);
            }

        }
    }
}
