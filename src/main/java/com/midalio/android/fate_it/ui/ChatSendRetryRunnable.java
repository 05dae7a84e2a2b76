/*
 * Delayed task posted by the send listener. It marks that listener's message with state 3, in
 * memory by other id, user id and content, and in the DB row found by send time.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.db.UserDao;

class ChatSendRetryRunnable implements Runnable {

    final ChatSendResponseListener parent;

    ChatSendRetryRunnable(ChatSendResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.chatHelper.updateMessageState(parent.otherId, parent.userId, parent.content, 3);
        UserDao.getInstance().updateMessage(parent.activity.selfId, parent.otherId, parent.time, 3, -1L);
    }
}
