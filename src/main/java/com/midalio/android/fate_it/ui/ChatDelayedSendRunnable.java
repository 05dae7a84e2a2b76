/*
 * Delayed task that marks one sent message with state 3. It does this first in the chat helper's
 * in-memory view and then in the stored message row, which is found by self id, user id and send
 * time.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.db.UserDao;

class ChatDelayedSendRunnable implements Runnable {

    final Mail_Chat_Act activity;
    final String userId;
    final String name;
    final String content;
    final long time;

    ChatDelayedSendRunnable(Mail_Chat_Act activity, String userId, String name, String content, long time) {
        this.activity = activity;
        this.userId = userId;
        this.name = name;
        this.content = content;
        this.time = time;
    }

    @Override
    public void run() {
        activity.chatHelper.updateMessageState(userId, name, content, 3);
        UserDao.getInstance().updateMessage(activity.selfId, userId, time, 3, -1L);
    }
}
