/*
 * Converts image download progress into a 0–100 percentage on PhotoDisplayFragment's progress bar.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

/**
 * 照片加载进度
 *
 */
class PhotoLoadProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
    final PhotoDisplayFragment fragment;

    PhotoLoadProgressListener(PhotoDisplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int max) {
        // Float math avoids integer truncation. For example, current 512 of max 2048 gives 25, and
        // 1 of 3 rounds 33.33 to 33.
        fragment.progressBar.setProgress(Math.round(100.0f
                * current / max));
    }
}
