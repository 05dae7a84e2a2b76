package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.midalio.android.fate_it.ui.custom.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes the cropped picture: type 0 sets it as the wallpaper, type 1 saves it for the lock cover
 * and returns its path as "cropImagePath".
 */
class WallpaperClickListener implements View.OnClickListener {
	final CropImageUI activity;
	final CropImageView image;

	WallpaperClickListener(CropImageUI activity, CropImageView image) {
		this.activity = activity;
		this.image = image;
	}

	@Override
	public void onClick(View v) {
		Bitmap bitmap = image.captureBitmap();
		Intent data = new Intent();
		if (activity.wallpaperType == 0) {
			activity.setAsWallpaper(bitmap);
		} else {
			File file = new File(activity.getFilesDir(), "lock.jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				activity.setResult(CropImageUI.RESULT_CANCELED, data);
				activity.finish();
				return;
			}
			data.putExtra("cropImagePath", file.getAbsolutePath());
		}
		activity.setResult(CropImageUI.RESULT_OK, data);
		activity.finish();
	}
}
