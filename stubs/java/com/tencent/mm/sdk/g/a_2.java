// Stand-in for the WeChat SDK's IWXAPI. No WeChat app is here, so this plays its part: a request
// is answered the way WeChat answers, by starting the app's wxapi.WXEntryActivity (share, done,
// errCode 0) or wxapi.WXPayEntryActivity (pay, errCode -1: nothing is ever paid); handleIntent
// hands that answer to the activity.
package com.tencent.mm.sdk.g;

import android.content.Context;
import android.content.Intent;


public class a_2 {
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private final Context context;

    a_2(Context context) {
        this.context = context;
    }

    /** registerApp */
    public boolean a(String appId) {
        return true;
    }

    /** isWXAppInstalled */
    public boolean a() {
        return true;
    }

    /** isWXAppSupportAPI */
    public boolean b() {
        return true;
    }

    /** getWXAppSupportAPI */
    public int c() {
        return 0x21020001;
    }

    /** sendReq */
    public boolean a(com.tencent.mm.sdk.d.a_2 req) {
        boolean pay = req instanceof com.tencent.mm.sdk.f.a_2;
        Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_TYPE, pay ? 5 : 2);
        intent.putExtra(EXTRA_ERR_CODE, pay ? -1 : 0);
        context.startActivity(intent);
        return true;
    }

    /** handleIntent */
    public boolean a(Intent intent, b_2 handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        handler.a(new com.tencent.mm.sdk.d.b_2(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, -1)));
        return true;
    }
}
