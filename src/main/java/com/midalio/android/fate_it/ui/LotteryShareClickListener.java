/*
 * Handles the three share-popup options for a won prize. The first shares a fixed link through the
 * activity's share helper, with a text that contains the prize name. The second and third open
 * share screens, copying this activity's intent extras and adding the prize name as good_name.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.view.View;

import com.midalio.android.fate_it.UserManager;

class LotteryShareClickListener implements com.midalio.android.fate_it.ui.custom.SharePopupListener {

    final LotteryActivity activity;

    LotteryShareClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstOptionClick(View v) {
        String s = "\u6211\u5728\u7ea2\u8c46\u5c4b\u514d\u8d39\u83b7\u5f97" + activity.prizeName + "\uff0c\u66f4\u591a\u60ca\u559c\u7b49\u4f60\u6765\u62ff\u3002\u5feb\u6765\u4e00\u8d77\u6316\u5b9d\u5427\u3002";
        UserManager.getInstance().getProfile().getGender();
        activity.helper.share(1, 1, "http://api2.app.example/phone-tg.htm", "\u7ea2\u8c46\u5c4b\u540c\u57ce\u4ea4\u53cb\u604b\u7231\u7ea6\u4f1a\u795e\u5668", s, "wb");
    }

    @Override
    public void onSecondOptionClick(View v) {
        activity.startActivity(new Intent(activity, SinaShareAct.class).putExtras(activity.getIntent()).putExtra("good_name", activity.prizeName));
    }

    @Override
    public void onThirdOptionClick(View v) {
        activity.startActivity(new Intent(activity, TencentShareAct.class).putExtras(activity.getIntent()).putExtra("good_name", activity.prizeName));
    }
}
