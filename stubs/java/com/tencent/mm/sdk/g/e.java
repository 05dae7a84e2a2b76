// Stand-in for the WeChat SDK's WXAPIFactory: makes the API object.
package com.tencent.mm.sdk.g;

import android.content.Context;

public class e {
    public static a_2 a(Context context, String appId) {
        return new a_2(context);
    }

    public static a_2 a(Context context, String appId, boolean checkSignature) {
        return new a_2(context);
    }
}
