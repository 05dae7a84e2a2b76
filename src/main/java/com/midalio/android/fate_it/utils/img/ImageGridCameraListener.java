/*
 * Click handler for the camera tile in the image grid; it calls the activity's takePicture.
 */
package com.midalio.android.fate_it.utils.img;

import android.view.View;

class ImageGridCameraListener implements View.OnClickListener{
    private final ImageGridAdapter adapter;

    ImageGridCameraListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View arg0) {
        this.adapter.activity.takePicture();
    }
}
