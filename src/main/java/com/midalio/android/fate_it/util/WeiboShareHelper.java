package com.midalio.android.fate_it.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.share.WeiboTokenStore;

/**
 * 新浪微博分享：中奖分享（奖品名）或任务分享（邀请好友），结果由微博回到分享界面的 onNewIntent
 */
public class WeiboShareHelper implements WeiboAuthListener {

    private static WeiboShareHelper instance;
    private Activity activity;
    private IWeiboShareAPI weiboShareApi;
    private WeiboMultiMessage message;

    public static WeiboShareHelper getInstance() {
        if (instance == null) {
            instance = new WeiboShareHelper();
        }
        return instance;
    }

    public WeiboShareHelper with(Activity activity) {
        this.activity = activity;
        weiboShareApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        weiboShareApi.registerApp();
        return this;
    }

    public WeiboShareHelper prepareGoodShare(String goodName) {
        return prepare("我在" + activity.getString(R.string.app_name) + "免费获得" + goodName + "，更多惊喜等你来拿。快来一起挖宝吧。");
    }

    public WeiboShareHelper prepareTaskShare() {
        return prepare("我在" + activity.getString(R.string.app_name) + "，这里有很多真实的朋友，交友约会成功率很高，快来玩吧。");
    }

    private WeiboShareHelper prepare(String text) {
        WebpageObject webpage = new WebpageObject();
        webpage.identify = Utility.generateGUID();
        webpage.title = activity.getString(R.string.app_name) + "同城交友恋爱约会神器";
        webpage.description = text;
        webpage.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher));
        webpage.actionUrl = "http://share.example/phone-tg.htm";
        webpage.defaultText = text;
        message = new WeiboMultiMessage();
        message.mediaObject = webpage;
        return this;
    }

    public void share() {
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "");
        Oauth2AccessToken token = WeiboTokenStore.loadToken(activity.getApplicationContext());
        weiboShareApi.sendRequest(activity, request, authInfo, token == null ? "" : token.getToken(), this);
    }

    public IWeiboShareAPI getWeiboShareApi() {
        return weiboShareApi;
    }

    /** 微博登录授权的返回：授权随分享请求完成（onComplete），此处无事可做 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        activity = null;
    }

    @Override
    public void onComplete(Bundle values) {
        WeiboTokenStore.saveToken(activity.getApplicationContext(), Oauth2AccessToken.parseAccessToken(values));
    }

    @Override
    public void onWeiboException(WeiboException e) {
    }

    @Override
    public void onCancel() {
    }
}
