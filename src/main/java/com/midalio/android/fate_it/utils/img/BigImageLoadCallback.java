/*
 * Puts a decoded bitmap into the big-image pager page whose ZoomImageView is tagged with the image
 * path, and does nothing when that page is no longer found or the bitmap is null.
 */
package com.midalio.android.fate_it.utils.img;

import android.graphics.Bitmap;

class BigImageLoadCallback implements BitmapLoadCallback {
    private final BigImagePagerAdapter adapter;

    BigImageLoadCallback(BigImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap,
                               String tag, Object... params) {

        if ((ZoomImageView) this.adapter.activity.viewPager.findViewWithTag(tag) != null && bitmap != null) {
            ((ZoomImageView) this.adapter.activity.viewPager.findViewWithTag(tag)).setImage(bitmap,
                    this.adapter.activity);
        }
    }

}
