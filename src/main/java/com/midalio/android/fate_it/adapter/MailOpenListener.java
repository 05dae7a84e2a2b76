/*
 * Opens the profile screen of the user who sent a mail when that row's avatar is clicked.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Activity;
import android.view.View;

import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.utils.ActivityNavigator;

class MailOpenListener implements View.OnClickListener {
    MailListAdapter2 adapter;
    Mail_Info mail;

    MailOpenListener(MailListAdapter2 adapter, Mail_Info mail) {
        this.adapter = adapter;
        this.mail = mail;
    }

    @Override
    public void onClick(View v) {
        String id = mail.getOtherId();
        String nickName = mail.getNickname();
        // Only an id that is not null, not empty and not "0" opens the screen; any other click
        // does nothing.
        if (id != null && !"".equals(id) && !"0".equals(id)) {
            // Casts the adapter's context to Activity, so the adapter must be created with an
            // Activity.
            ActivityNavigator.openUserInfo((Activity) adapter.context, id,
                    nickName, mail.getGender());
        }
    }
}
