package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.UserInfo;

/**
 * Ten seconds after the first message of an ordinary user (not monthly, not female), the chat
 * shows the monthly letter offer in place of the input.
 */
class PromptRunnable implements Runnable {
    final Mail_Chat_Act activity;

    PromptRunnable(Mail_Chat_Act activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserInfo u = UserManager.getInstance().getProfile();
        if (!activity.isFinishing() && u != null && !u.isMonthly() && u.getGender() != 2) {
            activity.showDailyLimit();
        }
    }
}
