/*
 * Applies a finished folder thumbnail to the list row showing it. params[0] carries the row type
 * given to loadBitmap. For the all-photos type the lookup tag gets the same "all" suffix
 * FolderListAdapter added; otherwise the bare path is used. Nothing happens when the bitmap is
 * null or no row with that tag is still present.
 */
package com.midalio.android.fate_it.utils.img;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class FolderListLoadCallback implements BitmapLoadCallback {
    private final FolderListAdapter adapter;

    FolderListLoadCallback(FolderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String tag, Object... params) {

        if (bitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(
                    this.adapter.activity.getResources(),
                    bitmap);
            View view;
            if (params[0].toString().equals(
                    String.valueOf(FolderListAdapter.TYPE_ALL_PHOTO))) {
                view = this.adapter.activity.folderListView.findViewWithTag(tag + "all");
            } else {
                view = this.adapter.activity.folderListView.findViewWithTag(tag);
            }
            if (view != null) {
                view.setBackgroundDrawable(bd);
            }
        }
    }
}
