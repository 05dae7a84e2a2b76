/*
 * Turns countdown ticks into send-code button text for PhoneVerify_Act. A positive message what
 * shows the seconds left, while 0 or below restores the label and re-enables the button.
 */
package com.midalio.android.fate_it.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 手机绑定处理器
 *
 */
class PhoneVerifyHandler extends Handler
{
    final PhoneVerify_Act activity;

    PhoneVerifyHandler(PhoneVerify_Act activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        //记录倒计时
        if (msg.what > 0) {
            // For example, what 45 shows "重新发送（45）秒". The button's enabled state is left unchanged
            // while counting.
            activity.sendCodeButton.setText("重新发送（" + msg.what + "）秒");
            return;
        }

        //倒计时完成后可再次获取验证码
        activity.sendCodeButton.setText("免费获取验证码");
        activity.sendCodeButton.setEnabled(true);
    }

}
