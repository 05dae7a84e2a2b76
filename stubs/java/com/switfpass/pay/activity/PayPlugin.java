// Stand-in for the SwiftPass SDK's PayPlugin. Billing stand-in: nothing can be paid here, so a
// payment request only tells the user it was not paid.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.widget.Toast;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        Toast.makeText(activity, "支付未完成", Toast.LENGTH_LONG).show();
    }
}
