/*
 * Closes the chat screen. When a mail record is loaded, it first passes the other party's id to
 * the mail-list controller as action 5; a null record skips that step.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import com.midalio.android.fate_it.utils.MailListController;

class ChatCloseClickListener implements View.OnClickListener {

    final Mail_Chat_Act activity;

    ChatCloseClickListener(Mail_Chat_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mailInfo != null) {
            MailListController.getInstance(activity.activityContext).handleAction(5, (Object) activity.mailInfo.getOtherId());
        }
        activity.finish();
    }
}
