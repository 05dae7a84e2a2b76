/*
 * Fetches a desk list from a remote service, takes the first entry's icon, title and link into
 * bannerInfo, and loads the icon image. DeskIconCallback then saves the image as a PNG under
 * savePath and installs a home screen shortcut. The flow starts at loadDeskIcon and continues in
 * onSuccess. The image loader runs the callback after the download finishes.
 */
package com.midalio.android.fate_it.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.midalio.android.fate_it.bean.BannerInfo;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeskIconLoader
  implements RequestListener
{
  /**
   * One shared instance. Each getInstance call replaces its context with the newest caller's
   * context.
   */
  private static DeskIconLoader instance = null;
  private Context context;
  private ImageLoader imageLoader;
  private RequestBuilder request;
  BannerInfo bannerInfo = new BannerInfo();
  String fileName = "myapp.png";
  /**
   * The path sits on external storage and ends with '/', so it can be joined directly with
   * fileName.
   */
  String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/App/";

  public static DeskIconLoader getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new DeskIconLoader();
    instance.context = paramContext;
    return instance;
  }

  private void requestDeskList()
  {
    // The request code 0 goes back through onSuccess. This class handles only one request, so the
    // code is not checked.
    this.request = RequestBuilder.create(this.context).setUrl("http://api.desk-service.example/sdk/getDeskList").setSilent(false).setRequestType(0).setCallback(this).setRequestCode(0);
    this.request.execute();
  }

  public void loadDeskIcon()
  {
    requestDeskList();
  }

  @Override
  public void onFailure(RequestResult paramRequestResult, Exception paramException)
  {
  }

  @Override
  public void onSuccess(RequestResult paramRequestResult)
  {
    // The cast assumes every success result is a SuccessResult. Any other type throws
    // ClassCastException, which the last catch prints.
    String str = ((SuccessResult)paramRequestResult).getResponse();
    try
    {
      JSONObject localJSONObject = new JSONObject(str);
      if (localJSONObject != null)
      {
        JSONArray localJSONArray = localJSONObject.optJSONArray("content");
        if (localJSONArray != null)
        {
          // Only the first entry of the content array is used. A missing array or an empty array
          // stops without loading anything.
          JSONObject localJSONObject2 = localJSONArray.optJSONObject(0);
          if (localJSONObject2 != null)
          {
            this.bannerInfo.setIconUrl(localJSONObject2.optString("icon"));
            this.bannerInfo.setTitle(localJSONObject2.optString("title"));
            this.bannerInfo.setLink(localJSONObject2.optString("link"));
            this.imageLoader = ImageLoader.getInstance();
            this.imageLoader.loadImage(this.bannerInfo.getIconUrl(), new DeskIconCallback(this));
          }
        }
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  void saveBitmap(Bitmap paramBitmap)
  {
    File localFile = new File(this.savePath, this.fileName);
    // mkdirs on the file path creates the parent folders and also a directory with the file's
    // name. The following delete removes that empty directory, or an old file, so the output
    // stream can create the file.
    localFile.mkdirs();
    if (localFile.exists())
      localFile.delete();
    try
    {
      FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
      try
      {
        // PNG is lossless, so the quality value 90 has no effect. Any write failure is silently
        // swallowed.
        paramBitmap.compress(Bitmap.CompressFormat.PNG, 90, localFileOutputStream);
        localFileOutputStream.flush();
      }
      finally
      {
        localFileOutputStream.close();
      }
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
