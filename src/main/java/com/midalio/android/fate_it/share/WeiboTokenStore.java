/*
 * Stores a Weibo access token's uid, token, refresh token and expiry in the
 * "com_weibo_sdk_android" preferences file, and rebuilds the token from there. saveToken and
 * loadToken must use the same file name and keys.
 */
package com.midalio.android.fate_it.share;

import android.content.Context;
import android.content.SharedPreferences;

public class WeiboTokenStore {

    /**
     * @param context
     * @return 读取SharedPreferences 中存储的Token
     */
    public static com.sina.weibo.sdk.auth.Oauth2AccessToken loadToken(Context context) {
        com.sina.weibo.sdk.auth.Oauth2AccessToken token = null;
        // A null context yields null; otherwise a token object is always returned, even when
        // nothing was saved.
        if (context == null) {
            return null;
        }

        token = new com.sina.weibo.sdk.auth.Oauth2AccessToken();
        SharedPreferences sp = context.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND);
        // Missing keys read back as empty strings and an expiry of 0.
        token.setUid(sp.getString("uid", ""));
        token.setToken(sp.getString("access_token", ""));
        token.setRefreshToken(sp.getString("refresh_token", ""));
        token.setExpiresTime(sp.getLong("expires_in", 0));
        return token;
    }

    /**
     * @param context
     * @param token
     *            将Token保存到SharedPreferences
     */
    public static void saveToken(Context context, com.sina.weibo.sdk.auth.Oauth2AccessToken token) {
        // If either argument is null, nothing is written.
        if (context == null || token == null) {
            return;
        }

        SharedPreferences.Editor pref = context.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND).edit();
        pref.putString("uid", token.getUid());
        pref.putString("access_token", token.getToken());
        pref.putString("refresh_token", token.getRefreshToken());
        pref.putLong("expires_in", token.getExpiresTime());
        // commit writes synchronously, so a following loadToken sees the new values.
        pref.commit();
    }
}
