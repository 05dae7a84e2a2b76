package com.midalio.android.fate_it.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the picture of extra "image_path"; on confirm its centred square is saved as a 480 px
 * JPEG and returned as "image_path", with the picture itself as "original_image_path".
 */
public class ClipActivity extends Activity implements View.OnClickListener {
	private String srcPath;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_image);
		srcPath = getIntent().getStringExtra("image_path");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 960);
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			ToastUtil.showToast(this, "图片无法打开");
			finish();
			return;
		}
		((ImageView) findViewById(R.id.clip_image)).setImageBitmap(bitmap);
		findViewById(R.id.clip_ok).setOnClickListener(this);
		findViewById(R.id.clip_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clip_ok) {
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
					(bitmap.getHeight() - size) / 2, size, size);
			Bitmap clipped = Bitmap.createScaledBitmap(square, 480, 480, true);
			File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (Exception e) {
				ToastUtil.showToast(this, "图片保存失败");
				return;
			}
			Intent data = new Intent();
			data.putExtra("image_path", file.getAbsolutePath());
			data.putExtra("original_image_path", srcPath);
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
