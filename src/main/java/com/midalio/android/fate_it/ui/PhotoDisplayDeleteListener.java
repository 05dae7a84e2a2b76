/*
 * Confirms a photo deletion: the click calls PhotoDisplayAct.deletePhoto and then closes the
 * ConfirmDialog2 that asked.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import com.midalio.android.fate_it.dialog.ConfirmDialog2;

/**
 * 删除照片事件
 *
 */
class PhotoDisplayDeleteListener implements View.OnClickListener
{
    final PhotoDisplayAct activity;

    final ConfirmDialog2 photoDialog;

    PhotoDisplayDeleteListener(PhotoDisplayAct activity, ConfirmDialog2 photoDialog)
    {
        this.activity = activity;
        this.photoDialog = photoDialog;
    }

    @Override
    public void onClick(View v)
    {
        // Deletion runs before the dismiss, so if deletePhoto throws, the confirm dialog stays
        // open.
        activity.deletePhoto();
        photoDialog.dismiss();
    }

}
