package com.midalio.android.fate_it.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Map;

/**
 * Shows the next recommended user of the main screen as a say-hi prompt: message 2 takes it from
 * pendingMessages (poll timer), message 3 from messageBacklog (heartbeat timer).
 */
class PromptHandler extends Handler {
    final AAMainAct activity;

    PromptHandler(AAMainAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        List list = msg.what == 2 ? activity.pendingMessages : activity.messageBacklog;
        if (list != null && !list.isEmpty()) {
            Map user = (Map) list.remove(0);
            activity.lastTargetId = String.valueOf(user.get("uid"));
            activity.lastNickname = String.valueOf(user.get("nickname"));
            activity.showPrompt(String.valueOf(user.get("avatar")), activity.lastNickname);
        }
    }
}
