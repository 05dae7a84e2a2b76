/*
 * Routes one ShareData to a channel chosen by ShareType, with one private helper per channel.
 * Weibo sharing is handed to WeiBoShareAct as intent extras. The two Weixin types first set wxApi
 * in share(), then load the image, and WeiXinShareCallback sends the message through that field
 * once loading ends. QQ and QZone results come back through their IUiListener wrappers, and COPY
 * reports success at once; only these three paths ever call the ShareListener, while SMS and
 * BROWSER just start another app's activity.
 */
package com.midalio.android.fate_it.share;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.network.BitmapLoadTask;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShareManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ShareManager instance;
    /**
     * Replaced on every WEIXIN or WEIXIN_FRIENDS share in share() and read later by
     * WeiXinShareCallback, so it must be set before sendWeixinWebpage runs.
     */
    com.tencent.mm.sdk.g.a_2 wxApi;

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Appends the current milliseconds to the prefix: prefix "webpage" at 1700 ms gives
     * "webpage1700", and a null prefix gives "1700". Two calls in the same millisecond with the
     * same prefix return equal strings.
     */
    final String uniqueId(String prefix) {
        return prefix == null ? String.valueOf(System.currentTimeMillis())
                : prefix + System.currentTimeMillis();
    }

    /**
     * Calls no listener; WeiBoShareAct sends the share itself because isRequest is true, and it
     * reports the outcome by toast.
     */
    private void shareToWeibo(Activity activity, ShareData shareData) {
        Intent intent = new Intent(activity, WeiBoShareAct.class);
        intent.putExtra("shareData", shareData);
        intent.putExtra("isRequest", true);
        activity.startActivity(intent);
    }

    /**
     * Returns before anything is sent: the message is dispatched only by WeiXinShareCallback after
     * the image load finishes.
     */
    private void sendWeixinWebpage(Activity activity, ShareData shareData,
            boolean isSession) {
        boolean isWxAviliable = wxApi.a();
        // When the check on wxApi returns false, a toast is shown and neither is the share id
        // stored nor the image loaded.
        if (!isWxAviliable) {
            ToastUtil.showToast(AppCtx.getAppContext(),
                    "未安装微信");
            return;
        }
        
        // Saved under "WeiXinShareID" in AppCtx so the id outlives this call.
        AppCtx.putString("WeiXinShareID", shareData.getShareId());
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareData.getTargetUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareData.getTitle();
        msg.description = shareData.getDescription();
        
        // Both callback outcomes send the message, so a failed image download still shares the
        // page, just without thumbData.
        BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(AppCtx.getAppContext(), shareData.getImageUrl());
        bitmapLoadTask.setListener(new WeiXinShareCallback(this, msg, isSession));
        bitmapLoadTask.execute();
    }

    /**
     * The body is the description, then " 请点击:", then the target URL; description "Hi" and URL "u"
     * give "Hi 请点击:u". No listener is told the result.
     */
    private void sendSms(Activity activity, ShareType shareType,
            ShareData shareData) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setType("vnd.android-dir/mms-sms");
        i.putExtra("sms_body", shareData.getDescription() + " 请点击:" + shareData.getTargetUrl());
        activity.startActivity(i);
    }

    private void shareToWeixinFriends(Activity activity, ShareData shareData) {
        // isSession false, which WeiXinShareCallback sends as request value 1.
        sendWeixinWebpage(activity, shareData, false);
    }

    /**
     * Builds the Bundle the Tencent SDK reads, with imageUrl as a single string, and reports the
     * outcome through QQShareListener.
     */
    private void shareToQQ(Activity activity, ShareType shareType,
            ShareData shareData,
            final ShareListener listener) {
        com.tencent.tauth.Tencent tencent = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareData.getTitle());
        params.putString("targetUrl", shareData.getTargetUrl());
        params.putString("imageUrl", shareData.getImageUrl());
        params.putString("appName", "返回");
        params.putString("summary",
                shareData.getDescription());
        tencent.shareToQQ(activity, params, new QQShareListener(this, listener, shareType, shareData));
    }

    private void shareToWeixin(Activity activity, ShareData shareData) {
        // isSession true, which WeiXinShareCallback sends as request value 0.
        sendWeixinWebpage(activity, shareData, true);
    }

    private void shareToQZone(Activity activity, ShareType shareType,
            ShareData shareData,
            final ShareListener listener) {
        com.tencent.tauth.Tencent tencent = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareData.getTitle());
        params.putString("summary",
                shareData.getDescription());
        params.putString("targetUrl", shareData.getTargetUrl());
        // QZone takes the image as a list; here it always holds exactly the one URL from
        // shareData.
        ArrayList<String> urlList = new ArrayList<String>();
        urlList.add(shareData.getImageUrl());
        params.putStringArrayList("imageUrl", urlList);
        tencent.shareToQzone(activity, params, new QZoneShareListener(this, listener, shareType, shareData));
    }

    /**
     * First asks the PackageManager whether any activity accepts a browsable http view. Only then
     * does it open targetUrl in a fresh ACTION_VIEW intent; otherwise it shows a toast.
     */
    private void openBrowser(Activity activity, ShareData shareData) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri content_url = Uri.parse("http://");
        intent.setDataAndType(content_url, null);
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent,
                PackageManager.GET_INTENT_FILTERS);
        if (null == list || list.size() < 1) {
            ToastUtil.showToast(AppCtx.getAppContext(),
                    "请安装浏览器!");
        } else {
            // The probe intent is replaced here, so its categories do not carry over to the real
            // launch.
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(shareData.getTargetUrl()));
            activity.startActivity(intent);
        }
    }

    @SuppressWarnings("deprecation")
    private void copyToClipboard(Activity activity, ShareType shareType,
            ShareData shareData,
            ShareListener listener) {
        // SDK levels above 11 use the ClipData-based manager with the label "Label"; lower levels
        // use the older text clipboard.
        if (Build.VERSION.SDK_INT > 11) {
            android.content.ClipboardManager cm = (android.content.ClipboardManager) activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label",
                    shareData.getTargetUrl());
            cm.setPrimaryClip(clip);
        } else {
            // 获取剪贴板
            android.text.ClipboardManager c = (android.text.ClipboardManager) activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(shareData.getTargetUrl());
        }
        // Reported as success every time, straight after the copy.
        listener.onSuccess(shareType, shareData);
    }

    /**
     * A null shareType passes the Weixin check but makes the switch throw NullPointerException.
     */
    public void share(Activity activity, ShareType shareType,
            ShareData shareData, final ShareListener listener) {
        // wxApi is created and registered here, before dispatch, because sendWeixinWebpage and the
        // later callback both read it.
        if (shareType == ShareType.WEIXIN
                || shareType == ShareType.WEIXIN_FRIENDS) {
            wxApi = com.tencent.mm.sdk.g.e.a(activity,
                    "YOUR_WEIXIN_APP_ID", true);
            wxApi.a("YOUR_WEIXIN_APP_ID");
        }
        switch (shareType) {
        case WEIBO:
            shareToWeibo(activity, shareData);
            break;
        case WEIXIN:
            shareToWeixin(activity, shareData);
            break;
        case WEIXIN_FRIENDS:
            shareToWeixinFriends(activity, shareData);
            break;
        case QQ:
            shareToQQ(activity, shareType, shareData, listener);
            break;
        case QQ_ZONE:
            shareToQZone(activity, shareType, shareData, listener);
            break;
        case SMS:
            sendSms(activity, shareType, shareData);
            break;
        case BROWSER:
            openBrowser(activity, shareData);
            break;
        case COPY:
            copyToClipboard(activity, shareType, shareData, listener);
            break;
        }
    }
}
