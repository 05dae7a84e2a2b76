/*
 * Observer callback that passes the heartbeat value carried in a message on to the fragment.
 */
package com.midalio.android.fate_it.ui;

import com.lflibrary.android.designpattern.observer.Message;
import com.lflibrary.android.designpattern.observer.MessageListener;

class UserFragmentMessageListener implements MessageListener {
    final User_Fragment fragment;

    UserFragmentMessageListener(User_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessage(Message message) {
        // The payload must be a Long: any other type throws ClassCastException, and a null payload
        // throws NullPointerException on unboxing.
        long longValue = (Long) message.data;
        fragment.updateHeartbeat(longValue);
    }
}
