/*
 * Records the current wall-clock time in the activity's last click time field whenever the popup
 * is dismissed.
 */
package com.midalio.android.fate_it.ui;

import android.widget.PopupWindow;

class LotteryPopupDismissListener implements PopupWindow.OnDismissListener {

    final LotteryActivity activity;

    LotteryPopupDismissListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.lastClickTime = System.currentTimeMillis();
    }
}
