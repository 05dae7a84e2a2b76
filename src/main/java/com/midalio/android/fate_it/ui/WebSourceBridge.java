/*
 * Object exposed to page JavaScript in Pay_Alipay_Web. showSource receives HTML from the page and
 * posts it to the activity's handler as message what 1 with the HTML as obj, moving it off the
 * WebView's JavaScript thread.
 */
package com.midalio.android.fate_it.ui;

import android.os.Message;
import android.webkit.JavascriptInterface;

/**
 * Web源码
 *
 */
final class WebSourceBridge
{
    final Pay_Alipay_Web activity;

    WebSourceBridge(Pay_Alipay_Web activity)
    {
        this.activity = activity;
    }

    /**
     * Only methods with this annotation can be called from page JavaScript on API 17 and later.
     */
    @JavascriptInterface
    public void showSource(String html)
    {
        Message msg = activity.handler.obtainMessage(1, html);
        activity.handler.sendMessage(msg);
    }

}
