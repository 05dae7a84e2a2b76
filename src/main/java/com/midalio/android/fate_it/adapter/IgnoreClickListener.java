/*
 * Handles a click that dismisses a mail row without helping. It records the mail's sender through
 * the adapter, then removes the row's own mail from the shared list and redraws the list.
 */
package com.midalio.android.fate_it.adapter;

import android.view.View;

import com.midalio.android.fate_it.bean.Mail_Info;

class IgnoreClickListener implements View.OnClickListener {
    MailListAdapter2 adapter;
    Mail_Info mail;

    IgnoreClickListener(MailListAdapter2 adapter, Mail_Info mail) {
        this.adapter = adapter;
        this.mail = mail;
    }

    @Override
    public void onClick(View v) {
        adapter.saveMailRecord(mail.getOtherId());

        // Removes the mail bound to this row, wherever it now sits.
        adapter.mailList.remove(mail);
        adapter.notifyDataSetChanged();
    }
}
