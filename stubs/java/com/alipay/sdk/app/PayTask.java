// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served). Billing stand-in: nothing
// can be paid here, so every order answers resultStatus 4000 (payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
