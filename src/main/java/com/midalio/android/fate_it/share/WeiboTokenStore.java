package com.midalio.android.fate_it.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Weibo token in the "com_weibo_sdk_android" preferences. loadToken and saveToken must
 * use the same key names.
 */
public class WeiboTokenStore {

    /**
     * @param context
     * @return 读取SharedPreferences 中存储的Token
     */
    public static com.sina.weibo.sdk.a.b_2 loadToken(Context context) {
        // Returns null only for a null context. With nothing saved, the token holds empty strings
        // and an expiry of 0.
        com.sina.weibo.sdk.a.b_2 token = null;
        if (context == null) {
            return null;
        }

        token = new com.sina.weibo.sdk.a.b_2();
        SharedPreferences sp = context.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND);
        token.a(sp.getString("uid", ""));
        token.b(sp.getString("access_token", ""));
        token.c(sp.getString("refresh_token", ""));
        token.a(sp.getLong("expires_in", 0));
        return token;
    }

    /**
     * @param context
     * @param token
     *            将Token保存到SharedPreferences
     */
    public static void saveToken(Context context, com.sina.weibo.sdk.a.b_2 token) {
        // A null context or null token is ignored. commit writes synchronously.
        if (context == null || token == null) {
            return;
        }

        SharedPreferences.Editor pref = context.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND).edit();
        pref.putString("uid", token.a());
        pref.putString("access_token", token.b());
        pref.putString("refresh_token", token.c());
        pref.putLong("expires_in", token.d());
        pref.commit();
    }
}
