/*
 * Orders messages by their time strings compared as text, not as numbers. Equal-length digit
 * strings sort numerically, but 999 sorts after 1000.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.bean.MessageInfo;

import java.util.Comparator;

class MessageTimeComparator implements Comparator {

    final Mail_Chat_Act activity;

    MessageTimeComparator(Mail_Chat_Act activity) {
        this.activity = activity;
    }

    public int compareByTime(MessageInfo info1, MessageInfo info2) {
        return info1.getTime().compareTo(info2.getTime());
    }

    @Override
    public int compare(Object a, Object b) {
        return compareByTime((MessageInfo) a, (MessageInfo) b);
    }
}
