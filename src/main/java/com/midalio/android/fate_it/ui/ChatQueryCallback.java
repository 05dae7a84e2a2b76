/*
 * Forwards API results to the chat activity's UI handler. Command 31 is passed on as a message
 * whose what is the command and whose data is the result bundle. The success flag is never read.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.os.Message;

import com.midalio.android.fate_it.db.ApiCallback;

class ChatQueryCallback implements ApiCallback {

    final Mail_Chat_Act activity;

    ChatQueryCallback(Mail_Chat_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(int command, boolean success,
                         Bundle resultBundle) {
        switch (command) {
            case 31:
                Message msg = activity.uiHandler.obtainMessage();
                msg.what = command;
                msg.setData(resultBundle);
                activity.uiHandler.sendMessage(msg);
        }
    }

}
