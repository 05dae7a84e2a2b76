// Stand-in for the Weibo SDK's AuthInfo: the app key, redirect address and scope of a sign-in,
// which the stand-in never needs.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
