/*
 * Receives chat messages on behalf of the heart fragment, which it keeps from construction, and
 * checks each message's code.
 */
package com.midalio.android.fate_it.ui;

import com.chatservice.android.client.MessageListener;
import com.lflibrary.android.designpattern.observer.Message;

class ChatMessageListener implements MessageListener {
    final Heart_Fragment fragment;

    ChatMessageListener(Heart_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessage(Message message) {
        if (message.code == 0) {

        }
    }
}
