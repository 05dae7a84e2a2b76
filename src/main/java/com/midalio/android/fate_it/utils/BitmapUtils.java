package com.midalio.android.fate_it.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.midalio.android.fate_it.AppCtx;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

	private static final int MAX_SIZE = 800;
	private static final int MIN_SIZE = 100;

	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	// 按比例缩小到不超过 800 像素
	public static Bitmap resizeImage(String path) {
		return loadScaled(path, MAX_SIZE, MAX_SIZE);
	}

	// 按 2 的倍数缩小，直到不超过 width x height
	public static Bitmap loadScaled(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > width || options.outHeight / sample > height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	// 压缩后保存到缓存目录，返回新文件路径
	public static String compressImage(String path) {
		return compressImage(resizeImage(path));
	}

	public static String compressImage(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File file = new File(AppCtx.getAppContext().getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}

	public static boolean isImageTooSmall(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options.outWidth < MIN_SIZE || options.outHeight < MIN_SIZE;
	}

	// 圆角
	public static Bitmap transformBitmap(Bitmap bitmap, int radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
