/*
 * Handler for the home fragment: message code 999 scrolls to the next page.
 */
package com.midalio.android.fate_it.ui;

import android.os.Handler;
import android.os.Message;

class HomeMessageHandler extends Handler {
    final Home_Fragment fragment;

    HomeMessageHandler(Home_Fragment f) {
        this.fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 999:
                this.fragment.scrollToNextPage();
                break;
        }

        // The base handleMessage runs for every code, including 999, after the switch.
        super.handleMessage(msg);
    }
}
