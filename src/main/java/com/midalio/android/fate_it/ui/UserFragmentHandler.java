/*
 * Handler that refreshes the fragment's coin text on its looper thread when it gets message 1, the
 * code UserFragmentStateListener sends after a balance change.
 */
package com.midalio.android.fate_it.ui;

import android.os.Handler;
import android.os.Message;

import com.midalio.android.fate_it.UserManager;

class UserFragmentHandler extends Handler {
    final User_Fragment fragment;

    UserFragmentHandler(User_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        // Other message codes are ignored, and the coin value is read fresh from the profile
        // rather than carried in the message.
        if (message.what == 1) {
            fragment.coinsView.setText(String.valueOf(UserManager.getInstance().getProfile().getCoins()));
        }
    }
}
