/*
 * Click handler that finishes the WeiBoShareAct it was built with, closing that screen on any tap.
 */
package com.midalio.android.fate_it.share;

import android.view.View;

/**
 * 点击后关闭 Activity
 */
class FinishClickListener implements View.OnClickListener {
    final WeiBoShareAct activity;

    FinishClickListener(WeiBoShareAct activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
