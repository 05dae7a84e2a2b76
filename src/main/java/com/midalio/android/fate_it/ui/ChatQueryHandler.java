/*
 * Handles command 31 on the UI thread by replacing the activity's pending id list with the string
 * list stored under the key query_message_power.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class ChatQueryHandler extends Handler {

    final Mail_Chat_Act activity;

    ChatQueryHandler(Mail_Chat_Act activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 31:
                ArrayList arraylist = bundle.getStringArrayList("query_message_power");
                // The list is cleared before the null check, so a result without that key leaves
                // it empty rather than holding the previous ids.
                activity.pendingIds.clear();
                if (arraylist != null) {
                    activity.pendingIds.addAll(arraylist);
                    break;
                }
            default:
                break;
        }
    }
}
