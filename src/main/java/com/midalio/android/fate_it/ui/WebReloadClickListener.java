/*
 * Forwards the reload view's click to Pay_Alipay_Web.reload, which decides how the page is
 * reloaded.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

/**
 * Web重新加载按钮点击事件
 *
 */
class WebReloadClickListener implements View.OnClickListener
{
    final Pay_Alipay_Web activity;

    WebReloadClickListener(Pay_Alipay_Web activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.reload();
    }
}
