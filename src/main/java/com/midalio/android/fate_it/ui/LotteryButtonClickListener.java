/*
 * Acts on the lottery button according to its current label. The start label scrolls the list to
 * position 50, past the scroll listener's 48-item threshold, and shows an in-progress label. The
 * claim label opens a phone-number input dialog whose result goes to the activity.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.widget.TextView;

import com.midalio.android.fate_it.dialog.InputDialog;
import com.midalio.android.fate_it.ui.custom.ScrollDisabledListView;

class LotteryButtonClickListener implements View.OnClickListener {

    final Mail_Chat_Act activity;
    final ScrollDisabledListView listView;

    LotteryButtonClickListener(Mail_Chat_Act activity, ScrollDisabledListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        String content = ((TextView) v).getText().toString();
        // The label is read before setText changes it, so a single click matches at most one of
        // the two checks.
        if (content.equals("\u5f00\u59cb\u62bd\u5956")) {
            listView.smoothScrollToPosition(50);
            ((TextView) v).setText("\u62bd\u5956\u4e2d...");
        }
        if (content.equals("\u7acb\u5373\u5151\u5956")) {
            activity.pendingDialog = new InputDialog(activity.activityContext, "\u8f93\u5165\u624b\u673a\u53f7\u7801", "\u786e\u8ba4\u624b\u673a\u53f7\u7801");
            activity.pendingDialog.setInputCallback(new PhoneNumberCallback(this));
            activity.pendingDialog.show();
        }
    }
}
