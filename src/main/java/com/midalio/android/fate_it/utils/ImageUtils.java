/*
 * Compresses bitmaps into JPEG bytes under a size limit. It holds the external storage folder path
 * for images.
 */
package com.midalio.android.fate_it.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageUtils
{
  public static final String imageDirectory = Environment.getExternalStorageDirectory().toString() + File.separator + "love" + File.separator + "image" + File.separator;

  // Scales down to fit maxWidth x maxHeight, then lowers JPEG quality until the result is at most maxKb KB or quality reaches zero
  public static byte[] compressBitmap(Bitmap bitmap, int maxKb, int maxWidth, int maxHeight)
  {
    int quality = 80;
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    if ((width > maxWidth) || (height > maxHeight))
    {
      // Each side is scaled by the smaller ratio, which keeps the aspect ratio. For 2000x1000 into
      // 800x800 the scale is min(0.4, 0.8) = 0.4, which gives 800x400.
      float scale = Math.min((float)maxWidth / width, (float)maxHeight / height);
      bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, localByteArrayOutputStream);
    // The size uses integer kilobytes, so 2047 bytes counts as 1 KB. Quality drops by 10 from 80,
    // so at most eight recompressions run before quality reaches 0.
    while ((localByteArrayOutputStream.toByteArray().length / 1024 > maxKb) && (quality > 0))
    {
      localByteArrayOutputStream.reset();
      quality -= 10;
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, localByteArrayOutputStream);
    }
    return localByteArrayOutputStream.toByteArray();
  }
}
