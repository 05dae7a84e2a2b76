/*
 * Click handler that closes the About screen by finishing its activity.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
    final About_Act mActivity;

    AboutCloseListener(About_Act act) {
        mActivity = act;
    }

    @Override
    public void onClick(View v) {
        mActivity.finish();
    }
}
