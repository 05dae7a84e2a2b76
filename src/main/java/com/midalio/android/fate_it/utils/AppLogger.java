/*
 * Sends tagged messages to Android's Log when the debug flag is on. The tag is "Fate_" plus the
 * level number, and the priority is picked by the second argument.
 */
package com.midalio.android.fate_it.utils;

import android.util.Log;

public class AppLogger
{
  private static final Boolean DEBUG = Boolean.valueOf(true);
  private static String defaultTag = "class_tag";

  protected static void logAtLevel(int paramInt1, int paramInt2, String paramString)
  {
    // Levels 0 and 1 are dropped. logDebug and logError pass level 2, so their output uses the tag
    // "Fate_2".
    if ((!DEBUG.booleanValue()) || (paramInt1 <= 1))
      return;
    // Priority codes are 0 info, 1 verbose, 2 debug and 3 error. Any other code logs nothing.
    switch (paramInt2)
    {
    default:
      return;
    case 0:
      Log.i("Fate_" + paramInt1, paramString);
      return;
    case 1:
      Log.v("Fate_" + paramInt1, paramString);
      return;
    case 2:
      Log.d("Fate_" + paramInt1, paramString);
      return;
    case 3:
    }
    Log.e("Fate_" + paramInt1, paramString);
  }

  public static void logDebug(Object paramObject, String paramString)
  {
    if (DEBUG.booleanValue())
      logAtLevel(2, 2, "<" + paramObject.getClass().getSimpleName() + "> # " + paramString);
  }

  public static void logError(Object paramObject, String paramString)
  {
    if (DEBUG.booleanValue())
      logAtLevel(2, 3, "<" + paramObject.getClass().getSimpleName() + "> # " + paramString);
  }
}
