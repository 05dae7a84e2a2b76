package com.midalio.android.fate_it.share;

import android.os.Bundle;
import android.util.Log;

/**
 * 微博认证授权回调类。授权完成后将 Token 保存到 SharedPreferences 中。
 */
class WeiboAuthListener implements com.sina.weibo.sdk.a.c {
    final WeiBoShareAct activity;
    
    WeiboAuthListener(WeiBoShareAct activity) {
        this.activity = activity;
    }
    
    @Override
    public void a(Bundle values) {
        // The token from the returned bundle is saved so the next WeiBoShareAct can load it.
        com.sina.weibo.sdk.a.b_2 accessToken = com.sina.weibo.sdk.a.b_2.a(values);
        // 保存 Token 到 SharedPreferences
        WeiboTokenStore.saveToken(
                activity.getApplicationContext(), accessToken);
    }

    @Override
    public void a(com.sina.weibo.sdk.c.b_2 e) {
        // Errors and cancel are only logged. No toast is shown and the activity stays open.
        Log.e("aaa", "onWeiboException");
    }

    @Override
    public void a() {
        Log.e("aaa", "onCancel");
    }

}
