/*
 * Whenever the upload dialog is dismissed, by any route, this passes the activity's tempPhotoPath
 * to its deleteTempFile.
 */
package com.midalio.android.fate_it.ui;

import android.content.DialogInterface;

/**
 * 拍照上传弹出窗口关闭事件
 *
 */
class PhotoUploadDismissListener implements DialogInterface.OnDismissListener
{
    final PhotoUpload_Act activity;

    PhotoUploadDismissListener(PhotoUpload_Act activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        activity.deleteTempFile(activity.tempPhotoPath);
    }
}
