/*
 * Routes the back view's click to PowerNoticeAct.onBackPressed, so it behaves the same as the
 * system back key, including any override.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

/**
 * 返回按钮点击事件
 *
 */
class PowerNoticeBackListener implements View.OnClickListener
{
    final PowerNoticeAct activity;

    PowerNoticeBackListener(PowerNoticeAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }

}
