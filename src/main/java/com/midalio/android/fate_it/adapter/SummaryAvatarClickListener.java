/*
 * Opens the partner's profile when tapped, for rows built by MailSummaryAdapter. It reads id,
 * nickname and gender from the Mail_Info it was created with, and ignores a null, empty or "0" id.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Activity;
import android.view.View;

import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.utils.ActivityNavigator;

class SummaryAvatarClickListener implements View.OnClickListener {
    final MailSummaryAdapter adapter;
    final Mail_Info info;

    SummaryAvatarClickListener(MailSummaryAdapter mailsummaryadapter, Mail_Info info) {
        adapter = mailsummaryadapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        String from = info.getOtherId();
        String nickname = info.getNickname();
        if (from != null && !"".equals(from) && !"0".equals(from)) {
            // The summary adapter's context must be an Activity, or this cast throws on click.
            ActivityNavigator.openUserInfo((Activity) adapter.context, from, nickname, info.getGender());
        }
    }
}
