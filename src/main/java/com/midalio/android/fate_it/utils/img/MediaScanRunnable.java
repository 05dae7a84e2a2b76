/*
 * Queries the external MediaStore for JPEG and PNG images, newest modification first, and feeds
 * each row into the activity. The item is added to allImages, and its path is grouped by parent
 * directory through addToFolder. When the cursor is exhausted it is closed, and empty message 0 is
 * sent to the activity's handler; this happens only when the query returned a cursor.
 */
package com.midalio.android.fate_it.utils.img;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images.Media;

import java.io.File;

/**
 * 图片扫描的线程
 */
class MediaScanRunnable implements Runnable {

    private final PickOrTakeImageActivity activity;

    MediaScanRunnable(PickOrTakeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Uri uri = Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = this.activity.getContentResolver();
        // Only mime_type is filtered, and the null projection returns all columns.
        Cursor mCursor = contentResolver.query(uri, null,
                "mime_type=\"image/jpeg\"" + " or mime_type=\"image/png\""
                , null, Media.DATE_MODIFIED + " desc");
        if (mCursor != null) {
            while (mCursor.moveToNext()) {

                ImageItem imageItem = new ImageItem();
                imageItem.path = mCursor.getString(mCursor.getColumnIndex(Media.DATA));
                try {

                    // DATE_MODIFIED is in seconds, so a value that fails to parse falls back to
                    // the current time in seconds; 5,000 ms becomes 5.
                    imageItem.dateModified =
                            Long.parseLong(mCursor.getString(mCursor
                                    .getColumnIndex(Media.DATE_MODIFIED)));
                } catch (NumberFormatException e) {
                    imageItem.dateModified = System.currentTimeMillis() / 1000;
                }
                try {
                    imageItem.id =
                            Long.parseLong(mCursor.getString(mCursor
                                    .getColumnIndexOrThrow(BaseColumns._ID)));
                } catch (NumberFormatException e) {
                    imageItem.id = 0L;
                }

                activity.allImages.add(imageItem);

                String imagePath = imageItem.path;

                // Images in the same directory share a folderPath, which addToFolder uses to group
                // them.
                String folderPath = new File(imagePath).getParent();

                activity.addToFolder(folderPath, imagePath,
                        imageItem.dateModified, imageItem.id);
            }
            mCursor.close();
            activity.handler.sendEmptyMessage(0);


        }
    }
}
