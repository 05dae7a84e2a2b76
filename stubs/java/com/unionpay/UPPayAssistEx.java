// Stand-in for the UnionPay mobile payment SDK's UPPayAssistEx (com.unionpay, not served):
// opens the payment screen for an order number (tn) for a result, as the real control does.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    public static int startPayByJAR(Activity activity, Class payActivity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, 10);
        return 0;
    }
}
