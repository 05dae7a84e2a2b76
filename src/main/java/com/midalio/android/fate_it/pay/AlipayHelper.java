package com.midalio.android.fate_it.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.utils.ToastUtil;

/**
 * 支付宝支付：在后台线程调起 PayTask，结果以提示告知用户
 */
public class AlipayHelper {

    private Activity activity;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    public void pay(String subject, String body, String price, String orderNo) {
        pay("out_trade_no=\"" + orderNo + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + price + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"");
    }

    public void pay(final String orderInfo) {
        new Thread(new AlipayRunnable(this, orderInfo)).start();
    }

    /**
     * resultStatus 9000 是成功，6001 是用户取消，其余都是失败
     */
    void showResult(String result) {
        int resId = R.string.app_pay_failed;
        if (result.contains("resultStatus={9000}")) {
            resId = R.string.app_pay_succ;
        } else if (result.contains("resultStatus={6001}")) {
            resId = R.string.app_cancel;
        }
        ToastUtil.showToast(activity, resId);
    }

    static class AlipayRunnable implements Runnable {
        final AlipayHelper helper;
        final String orderInfo;

        AlipayRunnable(AlipayHelper helper, String orderInfo) {
            this.helper = helper;
            this.orderInfo = orderInfo;
        }

        @Override
        public void run() {
            final String result = new PayTask(helper.activity).pay(orderInfo, true);
            helper.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    helper.showResult(result);
                }
            });
        }
    }
}
