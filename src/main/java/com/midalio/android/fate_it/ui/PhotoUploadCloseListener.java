package com.midalio.android.fate_it.ui;

import android.view.View;

import com.midalio.android.fate_it.bean.PhotoInfo;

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
            // Counted as the finish button counts: photos that failed review (status 2 and up)
            // don't count.
            int count = 0;
            for (int i = 0; i < activity.userPhotos.size(); i++) {
                if (((PhotoInfo) activity.userPhotos.get(i)).getAuditStatus() < 2) {
                    count++;
                }
            }
            if (count >= 3) {
                activity.setResult(101);
            }
        }
        activity.finish();
    }
}
