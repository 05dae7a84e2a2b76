package com.midalio.android.fate_it.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageUtils
{
  public static final String imageDirectory = Environment.getExternalStorageDirectory().toString() + File.separator + "love" + File.separator + "image" + File.separator;

  // Scales down to fit paramInt2 x paramInt3, then lowers JPEG quality until the result is at most paramInt1 KB or quality reaches zero
  public static byte[] compressBitmap(Bitmap paramBitmap, int paramInt1, int paramInt2, int paramInt3)
  {
    int i = 80;
    int j = paramBitmap.getWidth();
    int k = paramBitmap.getHeight();
    if ((j > paramInt2) || (k > paramInt3))
    {
      float f = Math.min((float)paramInt2 / j, (float)paramInt3 / k);
      paramBitmap = Bitmap.createScaledBitmap(paramBitmap, Math.round(j * f), Math.round(k * f), true);
    }
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    paramBitmap.compress(Bitmap.CompressFormat.JPEG, 80, localByteArrayOutputStream);
    while ((localByteArrayOutputStream.toByteArray().length / 1024 > paramInt1) && (i > 0))
    {
      localByteArrayOutputStream.reset();
      i -= 10;
      paramBitmap.compress(Bitmap.CompressFormat.JPEG, i, localByteArrayOutputStream);
    }
    return localByteArrayOutputStream.toByteArray();
  }
}
