/*
 * Applies mail-list results on PowerNoticeAct's handler thread. A what-9 message carries a bundle
 * whose "mail_list" and "type" entries drive a full refresh of the activity's notices.
 * PowerNoticeMessageListener is the code here that posts such messages.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.midalio.android.fate_it.bean.Mail_Info;

import java.util.ArrayList;

/**
 * 邮件动态加载处理
 *
 */
class PowerNoticeHandler extends Handler
{
    final PowerNoticeAct activity;

    PowerNoticeHandler(PowerNoticeAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        Bundle result = msg.getData();
        // Only what 9 is acted on; every other code falls through to the default and is ignored.
        switch (msg.what) {
            case 9: {
                ArrayList<Mail_Info> mailList = result
                        .getParcelableArrayList("mail_list");
                if (mailList != null) {
                    Log.e("mail_list", mailList.toString());
                }
                int type = result.getInt("type");

                // Only type 2 touches the screen. Other type values only log the list, if it is
                // present.
                if (type == 2) {
                    // Clearing before addAll replaces the list rather than merging, so entries
                    // from earlier loads do not pile up as duplicates.
                    activity.notices.clear();
                    activity.notices.addAll(mailList);
                    // A non-empty list shows noticeList and hides listContainer; zero mails does
                    // the reverse.
                    if (activity.notices.size() > 0) {
                        activity.noticeList.setVisibility(View.VISIBLE);
                        activity.listContainer.setVisibility(View.GONE);
                    } else {
                        activity.noticeList.setVisibility(View.GONE);
                        activity.listContainer.setVisibility(View.VISIBLE);
                    }
                    // The title and adapter are refreshed after the data is replaced, so both read
                    // the new notices.
                    activity.requestCustomTitle();
                    activity.noticeAdapter.notifyDataSetChanged();
                }
            }
                break;

            default:
                break;
        }
    }
}
