/*
 * Balance listener that reacts only to state 1 and posts it to the fragment's handler, so the coin
 * text is updated on the handler's thread.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.balance.BalanceChangeListener;

class UserFragmentStateListener implements BalanceChangeListener {
    final User_Fragment fragment;

    UserFragmentStateListener(User_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBalanceChanged(int state, int value) {
        if (state == 1) {
            // The state doubles as the message code that UserFragmentHandler checks; value is not
            // passed on.
            fragment.handler.sendEmptyMessage(state);
        }
    }
}
