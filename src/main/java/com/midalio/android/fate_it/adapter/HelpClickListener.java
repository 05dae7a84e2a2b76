/*
 * Handles the help button of a mail row. It loads the assistant from the mail, opens the help
 * dialog, and then records the mail and drops it from the list.
 */
package com.midalio.android.fate_it.adapter;

import android.view.View;

import com.midalio.android.fate_it.bean.Mail_Info;

class HelpClickListener implements View.OnClickListener {
    MailListAdapter2 adapter;
    Mail_Info mail;

    HelpClickListener(MailListAdapter2 adapter, Mail_Info mail) {
        this.adapter = adapter;
        this.mail = mail;
    }

    @Override
    public void onClick(View v) {
        // Expects assist info shaped as id__name; for example, "12__Amy" gives assistantId "12"
        // and assistantName "Amy". Both are set before the dialog opens because sendAnswerMessage
        // reads them when the assist button is pressed.
        String assistant[] = mail.getAssistInfo().split("__");
        adapter.assistantName = assistant[1];
        adapter.assistantId = assistant[0];
        adapter.showHelpDialog(mail.getNickname(), mail.getOtherId());
        adapter.selectedNick = mail.getNickname();
        adapter.selectedId = mail.getOtherId();

        // The row is recorded and removed as soon as the dialog opens, whether or not the assist
        // is then sent.
        adapter.saveMailRecord(mail.getOtherId());
        adapter.mailList.remove(mail);
        adapter.notifyDataSetChanged();
    }
}
