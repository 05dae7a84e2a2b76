/*
 * Back button for Pay_Alipay_Web. It steps back through the WebView history while any remains, and
 * finishes the activity only from the first page.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

/**
 * Web返回按钮事件
 *
 */
class WebBackClickListener implements View.OnClickListener
{
    final Pay_Alipay_Web activity;

    WebBackClickListener(Pay_Alipay_Web activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
