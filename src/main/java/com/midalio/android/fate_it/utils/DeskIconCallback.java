/*
 * Receives the result of loading the desktop icon image. On success it saves the bitmap through
 * the loader and then installs a launcher shortcut with the loader's banner link and title.
 * Failures and cancellations do nothing, so no shortcut is added.
 */
package com.midalio.android.fate_it.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.midalio.android.fate_it.AppCtx;

class DeskIconCallback
  implements ImageLoadingListener
{
  final DeskIconLoader loader;

  DeskIconCallback(DeskIconLoader paramDeskIconLoader)
  {
    this.loader = paramDeskIconLoader;
  }

  @Override
  public void onLoadingStarted(String paramString, View paramView)
  {
  }

  @Override
  public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap)
  {
    // The save has to finish first, because addShortcut decodes the icon from the saved file at
    // savePath plus fileName.
    this.loader.saveBitmap(paramBitmap);
    AppUtils.addShortcut(AppCtx.getAppContext(), this.loader.bannerInfo.getLink(), this.loader.savePath + this.loader.fileName, this.loader.bannerInfo.getTitle());
  }

  @Override
  public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason)
  {
  }

  @Override
  public void onLoadingCancelled(String paramString, View paramView)
  {
  }
}
