/*
 * Opens the profile of the conversation partner when a mail row's avatar, wired up in
 * MailListAdapter, is tapped. It passes the partner's id, nickname and gender to ActivityNavigator
 * and does nothing for a null, empty or "0" id.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Activity;
import android.view.View;

import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.utils.ActivityNavigator;

class MailItemClickListener implements View.OnClickListener {
    final MailListAdapter adapter;
    final Mail_Info info;

    MailItemClickListener(MailListAdapter maillistadapter, Mail_Info info) {
        adapter = maillistadapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        String from = info.getOtherId();
        String nickname = info.getNickname();
        if (from != null && !"".equals(from) && !"0".equals(from)) {
            // The adapter's context is cast to Activity, so MailListAdapter must be constructed
            // with an Activity or this click throws.
            ActivityNavigator.openUserInfo((Activity) adapter.context, from,
                    nickname, info.getGender());
        }
    }
}
