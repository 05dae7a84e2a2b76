/*
 * Fills PrivilegeAct's header from a loaded image. Only a completed load does anything: it sets
 * payImage's bitmap and makes headerView visible, while start, failure and cancel are empty.
 */
package com.midalio.android.fate_it.ui;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 特权动态图片初始化
 *
 */
class PrivilegeImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
    final PrivilegeAct activity;

    PrivilegeImageLoadListener(PrivilegeAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
    {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        // The bitmap is set before the header is shown, so the header never appears with an empty
        // image. A failed load leaves the header's visibility as the activity set it.
        activity.payImage.setImageBitmap(loadedImage);
        activity.headerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {
    }
}
