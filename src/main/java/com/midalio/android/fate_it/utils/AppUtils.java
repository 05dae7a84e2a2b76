/*
 * Static helpers for unit conversion, process and activity checks, launcher shortcuts, object
 * serialization to files, and mobile number checks. canShowAd combines isTopActivity and
 * getProcessState. addShortcut uses buildViewIntent to point the shortcut at the activity that
 * opens a link. writeMapToFile and readMapFromFile wrap the generic object file methods.
 * isValidPhone relies on getPhoneOperator. Failures in the file and process helpers are printed
 * and turned into default return values instead of exceptions.
 */
package com.midalio.android.fate_it.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.update.StartGame;
import com.midalio.android.fate_it.ui.UserMailNotifyAct;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class AppUtils
{
  public static int dpToPx(Context paramContext, float paramFloat)
  {
    // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at density
    // 1.5 gives 15.5 and then 15, and 3dp at 1.5 gives 5.0 and then 5.
    return (int)(0.5F + paramFloat * paramContext.getResources().getDisplayMetrics().density);
  }

  // 0: process not running, 1: foreground and owning the top task, 2: running otherwise, -1: error
  public static int getProcessState(Context paramContext, String paramString)
  {
    int i;
    try
    {
      ActivityManager localActivityManager = (ActivityManager)paramContext.getSystemService("activity");
      List<ActivityManager.RunningAppProcessInfo> localList = localActivityManager.getRunningAppProcesses();
      // An empty name falls back to the caller's own package name.
      if ((paramString + "").equals(""))
        paramString = paramContext.getPackageName();
      Iterator<ActivityManager.RunningAppProcessInfo> localIterator = localList.iterator();
      ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo;
      do
      {
        if (!localIterator.hasNext())
          return 0;
        localRunningAppProcessInfo = localIterator.next();
      }
      while (!localRunningAppProcessInfo.processName.equals(paramString));
      // Importance 100 is the foreground level. A foreground process still counts as 2 unless its
      // package also owns the top activity of the first running task.
      if (localRunningAppProcessInfo.importance != 100)
        i = 2;
      else if (paramString.equals(localActivityManager.getRunningTasks(1).get(0).topActivity.getPackageName()))
        i = 1;
      else
        i = 2;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      i = -1;
    }
    return i;
  }

  /**
   * Long.parseLong throws NumberFormatException for null, empty or non-numeric text, so "42" gives
   * 42 and "4x" gives the default.
   */
  public static long parseLongOrDefault(String paramString, long paramLong)
  {
    try
    {
      long l = Long.parseLong(paramString);
      return l;
    }
    catch (NumberFormatException localNumberFormatException)
    {
    }
    return paramLong;
  }

  public static void addShortcut(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    // The first string is the link the shortcut opens, the second is the icon file path, and the
    // third is the label. The launcher is asked not to create a duplicate shortcut.
    Intent localIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    localIntent.putExtra("android.intent.extra.shortcut.NAME", paramString3);
    localIntent.putExtra("duplicate", false);
    localIntent.putExtra("android.intent.extra.shortcut.INTENT", buildViewIntent(paramContext, paramString1));
    localIntent.putExtra("android.intent.extra.shortcut.ICON", BitmapFactory.decodeFile(paramString2));
    paramContext.sendBroadcast(localIntent);
  }

  public static void writeObjectToFile(String paramString, Object paramObject)
  {
    // An empty path writes nothing.
    if (TextUtils.isEmpty(paramString))
      return;
    try
    {
      File localFile = new File(paramString);
      // The object is serialized into memory first, so a serialization failure is caught before
      // the file is created or overwritten.
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(localByteArrayOutputStream);
      try
      {
        localObjectOutputStream.writeObject(paramObject);
        // Reset clears the stream's table of already written objects, so later writes do not refer
        // back to earlier ones.
        localObjectOutputStream.reset();
        localObjectOutputStream.flush();
        localFile.createNewFile();
        FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
        try
        {
          localFileOutputStream.write(localByteArrayOutputStream.toByteArray());
        }
        finally
        {
          localFileOutputStream.close();
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        localObjectOutputStream.close();
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  public static void writeMapToFile(String paramString, HashMap paramHashMap)
  {
    writeObjectToFile(paramString, paramHashMap);
  }

  public static boolean isTouchOutside(Activity paramActivity, MotionEvent paramMotionEvent)
  {
    // The event coordinates are relative to the window. With a slop of 16 and a width of 720, x of
    // -20 counts as outside, while x of -10 and x of 730 still count as inside.
    int i = (int)paramMotionEvent.getX();
    int j = (int)paramMotionEvent.getY();
    int k = ViewConfiguration.get(paramActivity).getScaledWindowTouchSlop();
    View localView = paramActivity.getWindow().getDecorView();
    return (i < -k) || (j < -k) || (i > k + localView.getWidth()) || (j > k + localView.getHeight());
  }

  public static boolean canShowAd(Context paramContext)
  {
    // Returns true only when neither the mail notify screen nor StartGame is the top activity and
    // the app's own process is in the foreground with the top task (state 1).
    Context localContext1 = AppCtx.getAppContext();
    boolean bool1 = isTopActivity(localContext1, UserMailNotifyAct.class.getName());
    boolean bool2 = false;
    if (!bool1)
    {
      Context localContext2 = AppCtx.getAppContext();
      bool2 = false;
      if (!isTopActivity(localContext2, StartGame.class.getName()))
      {
        int i = getProcessState(paramContext, paramContext.getPackageName());
        bool2 = false;
        if (i == 1)
          bool2 = true;
      }
    }
    return bool2;
  }

  public static boolean isNumeric(String paramString)
  {
    // The pattern allows zero digits, so an empty string counts as numeric. Callers must check the
    // length separately, as getPhoneOperator does.
    return Pattern.compile("[0-9]*").matcher(paramString).matches();
  }

  public static boolean isScreenLocked(Context paramContext)
  {
    boolean bool;
    try
    {
      // Any failure is treated as locked, so callers assume the screen is locked when the check
      // cannot run.
      bool = ((KeyguardManager)paramContext.getSystemService("keyguard")).inKeyguardRestrictedInputMode();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      bool = true;
    }
    return bool;
  }

  public static boolean isTopActivity(Context paramContext, String paramString)
  {
    // This compares the full class name of the top activity in the first running task. A null task
    // list returns false.
    List localList = ((ActivityManager)paramContext.getSystemService("activity")).getRunningTasks(1);
    String str = null;
    if (localList != null)
      str = ((ActivityManager.RunningTaskInfo)localList.get(0)).topActivity.getClassName();
    if (str == null)
      return false;
    return str.equals(paramString);
  }

  public static boolean isValidPhone(String paramString)
  {
    // Any nonzero code counts as valid, including 1, which getPhoneOperator keeps for the "170"
    // prefix.
    return getPhoneOperator(paramString) > 0;
  }

  private static Intent buildViewIntent(Context paramContext, String paramString)
  {
    Intent localIntent = new Intent();
    localIntent.setAction("android.intent.action.VIEW");
    localIntent.addCategory("android.intent.category.DEFAULT");
    localIntent.addCategory("android.intent.category.BROWSABLE");
    localIntent.setData(Uri.parse(paramString));
    // The first matching activity is pinned as the explicit component. When no activity matches,
    // null is returned, and addShortcut then stores a null shortcut intent.
    List localList = paramContext.getPackageManager().queryIntentActivities(localIntent, 32);
    if (localList.size() > 0)
    {
      ActivityInfo localActivityInfo = ((ResolveInfo)localList.get(0)).activityInfo;
      localIntent.setComponent(new ComponentName(localActivityInfo.packageName, localActivityInfo.name));
      return localIntent;
    }
    return null;
  }

  // Keeps hex digits and ':'
  public static String filterHex(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return "";
    StringBuilder localStringBuilder = new StringBuilder();
    for (int i = 0; i < paramString.length(); i++)
    {
      char c = paramString.charAt(i);
      // The range '0' to ':' covers the ten digits plus the colon, so "aa:BB-zz" becomes "aa:BB".
      if (((c >= '0') && (c <= ':')) || ((c >= 'A') && (c <= 'F')) || ((c >= 'a') && (c <= 'f')))
        localStringBuilder.append((char)c);
    }
    return localStringBuilder.toString();
  }

  // 0 for an invalid number, otherwise a carrier code taken from the three-digit prefix
  public static byte getPhoneOperator(String paramString)
  {
    int i = 1;
    // The length of 11 or more is checked before any prefix is stripped, so a short "+86" number
    // is rejected here.
    if ((!TextUtils.isEmpty(paramString)) && (paramString.length() >= 11))
    {
      // The "+86" prefix is removed first and the "86" prefix second. For example "+8613312345678"
      // becomes "13312345678", whose prefix "133" gives 2.
      if (paramString.startsWith("+86"))
        paramString = paramString.substring(3);
      if (paramString.startsWith("86"))
        paramString = paramString.substring(2);
      if ((isNumeric(paramString)) && (paramString.length() == 11))
      {
        String str = paramString.substring(0, 3);
        // The "170" prefix skips every list and keeps the starting value 1.
        if (!Arrays.asList(new String[] { "170" }).contains(str))
        {
          // "134" counts as 2 only with a fourth digit of 9. "1341..." matches no list and returns
          // 0.
          if ((Arrays.asList(new String[] { "133", "153", "180", "181", "189", "177" }).contains(str)) || ((str.equals("134")) && (paramString.startsWith("1349"))))
            i = 2;
          else if (Arrays.asList(new String[] { "130", "131", "132", "145", "155", "156", "175", "176", "185", "186" }).contains(str))
            i = 3;
          else if (Arrays.asList(new String[] { "135", "136", "137", "138", "139", "147", "150", "151", "152", "157", "158", "159", "178", "182", "183", "184", "187", "188" }).contains(str))
            i = 4;
          else
            i = 0;
        }
      }
      else
      {
        i = 0;
      }
    }
    else
    {
      i = 0;
    }
    return (byte)i;
  }

  /**
   * Never returns null. A missing file, a read failure or a non-HashMap object all give a new
   * empty map.
   */
  public static HashMap readMapFromFile(String paramString)
  {
    try
    {
      Object localObject = readObjectFromFile(paramString);
      if ((localObject != null) && ((localObject instanceof HashMap)))
      {
        HashMap localHashMap = (HashMap)localObject;
        return localHashMap;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return new HashMap();
  }

  /**
   * Returns null for an empty path, a missing file or a non-regular file, and for any read
   * failure.
   */
  public static Object readObjectFromFile(String paramString)
  {
    Object localObject = null;
    if (TextUtils.isEmpty(paramString))
      return localObject;
    try
    {
      File localFile = new File(paramString);
      if ((localFile.exists()) && (localFile.isFile()))
      {
        FileInputStream localFileInputStream = new FileInputStream(localFile);
        ObjectInputStream localObjectInputStream;
        try
        {
          localObjectInputStream = new ObjectInputStream(localFileInputStream);
        }
        catch (IOException localOpenException)
        {
          // If the stream header cannot be read, the file stream is closed before the exception is
          // rethrown to the outer catch.
          localFileInputStream.close();
          throw localOpenException;
        }
        try
        {
          // A missing class or a corrupt body is caught here, and null is returned.
          localObject = localObjectInputStream.readObject();
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
        finally
        {
          localObjectInputStream.close();
          localFileInputStream.close();
        }
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return localObject;
  }
}
