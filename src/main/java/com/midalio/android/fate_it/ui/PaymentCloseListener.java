/*
 * Closes PaymentAct on click. It first hides the activity's own loading dialog and the WeChat pay
 * helper's loading dialog so neither stays on screen.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

/**
 * 支付界面关闭事件
 *
 */
class PaymentCloseListener implements View.OnClickListener
{
    final PaymentAct activity;

    PaymentCloseListener(PaymentAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Each object is checked for null before use, so closing still works if either one was
        // never created.
        if (activity.loadingDialog != null) {
            if (activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        }
        if (activity.wechatPayHelper != null) {
            activity.wechatPayHelper.dismissLoading();
        }
        activity.finish();
    }

}
