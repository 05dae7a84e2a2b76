/*
 * Drives PhotoDisplayFragment's progress bar from image loader events. The bar is reset and shown
 * when a load starts and hidden when it completes or fails, and PhotoLoadProgressListener fills in
 * the progress in between.
 */
package com.midalio.android.fate_it.ui;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 照片加载状态
 *
 */
class PhotoImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final PhotoDisplayFragment fragment;

    PhotoImageLoadListener(PhotoDisplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        //正在进行进度显示
        fragment.progressBar.setProgress(0);
        // Resetting to 0 before showing keeps the previous image's progress from flashing up. A
        // cancelled load uses the base class's empty handler, so the bar stays visible.
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        //加载完成隐藏进度显示
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        fragment.progressBar
                .setVisibility(android.view.View.GONE);
    }
}
