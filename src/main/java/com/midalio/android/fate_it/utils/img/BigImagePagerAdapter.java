/*
 * Backs the full-size image pager. Each page inflates a ZoomImageView, registers its image path
 * with the shared BitmapLoader, tags the view with that path and requests the bitmap. A bitmap
 * returned at once is shown directly; otherwise BigImageLoadCallback finds the page later by the
 * same tag. destroyItem unregisters the path, so each instantiated page has one register and one
 * unregister.
 */
package com.midalio.android.fate_it.utils.img;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midalio.android.fate_it.R;

/**
 * 大图适配器
 */
class BigImagePagerAdapter extends PagerAdapter {
    final PickBigImagesActivity activity;

    BigImagePagerAdapter(PickBigImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.getImageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(this.activity).inflate(
                R.layout.item_big_image, null);
        ZoomImageView imageView = (ZoomImageView) view.findViewById(R.id.image);

        BitmapLoader.getInstance(this.activity).register(
                this.activity.getImagePath(position));
        // The tag must equal the path given to loadBitmap, because BigImageLoadCallback looks the
        // view up by that string.
        imageView.setTag(this.activity.getImagePath(position));
        Bitmap bitmap = BitmapLoader.getInstance(
                this.activity).loadBitmap(
                this.activity.getImagePath(position), 0, 0,
                new BigImageLoadCallback(this), position);
        if (bitmap != null) {
            imageView.setImage(bitmap, this.activity);
        }

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the inflated root view itself, so identity comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        BitmapLoader.getInstance(this.activity).unregister(
                this.activity.getImagePath(position));
    }

}
