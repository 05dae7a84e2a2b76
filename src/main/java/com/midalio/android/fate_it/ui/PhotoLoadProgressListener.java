package com.midalio.android.fate_it.ui;

import android.view.View;

/**
 * 照片加载进度
 *
 */
class PhotoLoadProgressListener implements com.c.a.b.f.b_2 {
    final PhotoDisplayFragment fragment;

    PhotoLoadProgressListener(PhotoDisplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(String imageUri, View view, int current, int max) {
        fragment.progressBar.setProgress(Math.round(100.0f
                * current / max));
    }
}
