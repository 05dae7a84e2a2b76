/*
 * Caches one grid cell's thumbnail, selection overlay and check icon, plus the image index it
 * currently shows.
 */
package com.midalio.android.fate_it.utils.img;

import android.view.View;
import android.widget.ImageView;

class ImageGridViewHolder {
    public ImageView thumbnail;
    public int position;
    public View selectionOverlay;
    public ImageView checkIcon;

    ImageGridViewHolder(PickOrTakeImageActivity activity) {

    }
}
