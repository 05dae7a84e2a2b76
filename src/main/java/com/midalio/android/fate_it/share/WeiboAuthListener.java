/*
 * Weibo SDK auth callback used by WeiBoShareAct.shareWebpage. On completion it parses the token
 * from the result Bundle and persists it with WeiboTokenStore; an exception or a cancel only
 * writes a log line under the tag "aaa".
 */
package com.midalio.android.fate_it.share;

import android.os.Bundle;
import android.util.Log;

/**
 * 微博认证授权回调类。授权完成后将 Token 保存到 SharedPreferences 中。
 */
class WeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {
    final WeiBoShareAct activity;
    
    WeiboAuthListener(WeiBoShareAct activity) {
        this.activity = activity;
    }
    
    @Override
    public void onComplete(Bundle values) {
        com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
        // 保存 Token 到 SharedPreferences
        WeiboTokenStore.saveToken(
                activity.getApplicationContext(), accessToken);
    }

    @Override
    public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
        Log.e("aaa", "onWeiboException");
    }

    @Override
    public void onCancel() {
        Log.e("aaa", "onCancel");
    }

}
