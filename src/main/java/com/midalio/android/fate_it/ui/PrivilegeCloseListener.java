/*
 * Finishes PrivilegeAct when its close view is clicked; no dialog or other state is touched first.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

/**
 * 特权关闭事件
 *
 */
class PrivilegeCloseListener implements View.OnClickListener
{
    final PrivilegeAct activity;

    PrivilegeCloseListener(PrivilegeAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }

}
