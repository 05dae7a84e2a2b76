/*
 * Closes PhotoUpload_Act. It sets result code 101 for the caller only when userPhotos exists and
 * validPhotoCount reports at least 3; otherwise it finishes without setting a result here.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

/**
 * 照片操作关闭事件
 *
 */
class PhotoUploadCloseListener implements View.OnClickListener
{
    final PhotoUpload_Act activity;

    PhotoUploadCloseListener(PhotoUpload_Act activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.userPhotos != null) {
            if (activity.validPhotoCount() >= 3) {
                activity.setResult(101);
            }
        }
        activity.finish();
    }
}
