/*
 * Bridges ApiCallback events into PowerNoticeAct's refreshHandler. A successful type-9 event is
 * wrapped in a message with what 9 and the event's bundle, which matches the case
 * PowerNoticeHandler handles.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.os.Message;

import com.midalio.android.fate_it.db.ApiCallback;

/**
 * 邮件状态刷新消息处理
 *
 */
class PowerNoticeMessageListener implements ApiCallback
{
    final PowerNoticeAct activity;

    PowerNoticeMessageListener(PowerNoticeAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onEvent(int type, boolean status, Bundle mailData)
    {
        // Failed events, and successful ones of any type other than 9, post nothing.
        if (status) {
            Message msg = activity.refreshHandler.obtainMessage();
            switch (type) {
                case 9: {
                    msg.what = type;
                    // The event bundle is attached as is, so the handler reads "mail_list" and
                    // "type" straight from it.
                    msg.setData(mailData);
                    activity.refreshHandler.sendMessage(msg);
                }
                    break;

                default:
                    break;
            }
        }
    }

}
