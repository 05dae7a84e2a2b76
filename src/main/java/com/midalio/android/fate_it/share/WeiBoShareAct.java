/*
 * Transparent activity that posts a ShareData webpage to Weibo and reports the outcome with a
 * toast. onCreate reads the "shareData" and "isRequest" extras, creates and registers
 * shareHandler, and calls shareWebpage when isRequest is true; shareWebpage saves the share id in
 * AppCtx before sending. Weibo's reply arrives through onNewIntent, which hands it to onResponse
 * via shareHandler. onResponse closes the activity and, on success, reads that saved id back to
 * unlock.
 */
package com.midalio.android.fate_it.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.utils.Utility;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.ui.Dlg_Share_Act;
import com.midalio.android.fate_it.utils.ToastUtil;

public class WeiBoShareAct extends Activity implements com.sina.weibo.sdk.api.share.IWeiboHandler.Response {
    /**
     * Set in onCreate; onNewIntent relies on it already being registered.
     */
    private com.sina.weibo.sdk.api.share.IWeiboShareAPI shareHandler = null;
    private ShareData shareData;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_weibo);

        Window w = getWindow();
        WindowManager.LayoutParams params = w.getAttributes();
        // The assignment replaces all existing window flags with FLAG_KEEP_SCREEN_ON alone, and
        // alpha 0 makes the window invisible.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.alpha = 0f;
        w.setAttributes(params);

        // A tap on that view closes the activity through FinishClickListener.
        findViewById(R.id.weibo_acttivity).setOnClickListener(
                new FinishClickListener(this));
        // Defaults to false, so a launch without the extra only registers the API and sends
        // nothing.
        boolean isRequest = getIntent().getBooleanExtra("isRequest", false);
        shareData = (ShareData) getIntent().getSerializableExtra("shareData");

        shareHandler = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        shareHandler.registerApp();

        if (isRequest) {
            shareWebpage(shareData);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareHandler.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResponse) {
        // Finishes for every response code, including codes other than 0, 1 and 2, which show no
        // toast.
        finish();
        switch (baseResponse.errCode) {
        case 0:
            // The id comes from AppCtx, where shareWebpage wrote it before the request was sent.
            Dlg_Share_Act.unlockByShare(AppCtx
                    .getString2("WeiBoShareID"));
            ToastUtil.showToast(this, "分享成功!");
            break;
        case 1:
            ToastUtil.showToast(this, "分享取消!");
            break;
        case 2:
            ToastUtil.showToast(this, "分享失败!");
            break;
        }
    }

    public void shareWebpage(ShareData shareData) {
        AppCtx.putString("WeiBoShareID", shareData.getShareId());
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareData.getTitle();
        mediaObject.description = shareData.getDescription();
        // The thumbnail is always the launcher icon; shareData's image URL is not used for Weibo.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);
        mediaObject.setThumbImage(bmp);
        mediaObject.actionUrl = shareData.getTargetUrl();
        mediaObject.defaultText = "Webpage 默认文案";

        com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
        weiboMessage.mediaObject = mediaObject;

        com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
        // The current milliseconds serve as the transaction string; for example, 1700 gives
        // "1700".
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        com.sina.weibo.sdk.auth.AuthInfo authInfo = new com.sina.weibo.sdk.auth.AuthInfo(this,
                "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

         //读取之前保存的Token，没有则传空字符串。
         com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = WeiboTokenStore.
         loadToken(this.getApplicationContext());
         // An empty string is passed when no stored token is loaded.
         String token = "";
         if (accessToken != null) {
         token = accessToken.getToken();
         }

        // WeiboAuthListener saves any token produced by this request for later shares.
        shareHandler.sendRequest(this, request, authInfo, token,
                new WeiboAuthListener(this));
    }
}
