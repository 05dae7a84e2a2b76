/*
 * Drives image selection from the gallery or the camera, with an optional crop step, and hands the
 * resulting file paths to an ImagePickCallback. Each launch uses a fixed request code: 1 for
 * gallery, 2 for camera and 3 for crop. The host Activity must forward its onActivityResult here
 * with the same needCrop choice. Camera capture writes into a MediaStore row whose Uri waits in
 * imageUri until the result arrives. When needCrop is set, ClipActivity's result delivers the
 * cropped path plus the original path.
 */
package com.midalio.android.fate_it.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.midalio.android.fate_it.crop.ClipActivity;

public class ImagePicker {
    private Activity activity;
    private ImagePickCallback callback;
    /**
     * Set only by openCamera and read by handleCameraResult; it stays null until the camera has
     * been launched.
     */
    private Uri imageUri = null;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(ImagePickCallback callback) {
        this.callback = callback;
    }

    public void openGallery() {
        Intent local = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(local, 1);
    }

    public void openCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                ContentValues values = new ContentValues();
                // Inserts an empty image row first so the camera app has a content Uri to write
                // the photo into.
                imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                activity.startActivityForResult(camera, 2);
            } catch (Exception e) {
                Toast.makeText(activity, "执行失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, "存储卡不可用", Toast.LENGTH_SHORT).show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean needCrop) {
        // A camera result may carry no Intent because the photo already went to imageUri, so only
        // codes 1 and 3 require data; any cancelled result is dropped.
        if (resultCode != Activity.RESULT_OK || (data == null && requestCode != 2)) {
            return;
        }

        switch (requestCode) {
            case 1:
                handleGalleryResult(data, needCrop);
                break;
            case 2:
                handleCameraResult(needCrop);
                break;
            case 3:
                handleCropResult(data);
                break;
        }
    }

    private void handleCropResult(Intent data) {
        String imagePath = data.getStringExtra("image_path");
        String originalImagePath = data.getStringExtra("original_image_path");
        if (imagePath != null && callback != null) {
            // originalImagePath may be null, in which case the callback receives null as its
            // second path.
            callback.onImagePicked(imagePath, originalImagePath);
        }
    }

    private void handleGalleryResult(Intent data, boolean needCrop) {
        Uri originalUri = data.getData();
        String imagePath = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        // Resolves the content Uri to a file path through the DATA column. If the query returns no
        // cursor, it falls back to the Uri's own path only when that ends in .jpg, .png or .gif,
        // so a .jpeg path is rejected.
        Cursor cursor = activity.getContentResolver().query(originalUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndex(proj[0]);
            if (cursor.moveToFirst() && column_index >= 0) {
                imagePath = cursor.getString(column_index);
            }
            cursor.close();
        } else if (originalUri != null) {
            String path = originalUri.getPath();
            if (path != null) {
                if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".gif"))
                    imagePath = path;
            }
        }

        if (!TextUtils.isEmpty(imagePath)) {
            // Only gallery picks are size-checked; an empty path ends silently with no toast and
            // no callback.
            if (BitmapUtils.isImageTooSmall(imagePath)) {
                ToastUtil.showToast(activity, "你选择的图片太小，请重新选择");
            } else {
                if (needCrop) {
                    startCrop(imagePath);
                } else {
                    if (callback != null) callback.onImagePicked(imagePath);
                }
            }
        }
    }

    private void handleCameraResult(boolean needCrop) {
        // Reads the path of the row inserted by openCamera; if there is no row or no DATA column,
        // nothing is delivered.
        Cursor cursor = activity.getContentResolver().query(imageUri, null, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (cursor.moveToNext() && column_index >= 0) {
                String imagePath = cursor.getString(column_index);
                if (needCrop) {
                    startCrop(imagePath);
                } else {
                    if (callback != null) callback.onImagePicked(imagePath);
                }
            }
            cursor.close();
        }
    }

    private void startCrop(String srcPath) {
        Intent intent = new Intent(activity, ClipActivity.class);
        intent.putExtra("image_path", srcPath);
        // The crop result returns as request code 3 and is handled by handleCropResult, where
        // needCrop is no longer consulted.
        activity.startActivityForResult(intent, 3);
    }
}
