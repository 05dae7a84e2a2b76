/*
 * Sorts Mail_Info items for PowerNoticeAct in descending order by status, then by last time, then
 * by mail id, using each later key only to break ties.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.bean.Mail_Info;

import java.util.Comparator;

class MailInfoComparator implements Comparator
{
    final PowerNoticeAct activity;

    MailInfoComparator(PowerNoticeAct activity)
    {
        this.activity = activity;
    }

    public int compareMail(Mail_Info mail1, Mail_Info mail2)
    {
        // Each key is compared as text with the arguments swapped, which gives descending text
        // order rather than numeric order. For example, a status of 9 sorts before 10 because "9"
        // is greater than "10".
        int comp = ("" + mail2.getStatus()).compareTo("" + mail1.getStatus());
        if (comp == 0) {
            comp = ("" + mail2.getLastTime()).compareTo("" + mail1.getLastTime());
            if (comp == 0) {
                comp = ("" + mail2.getMailId()).compareTo("" + mail1.getMailId());
            }
        }

        return comp;
    }

    @Override
    public int compare(Object obj1, Object obj2)
    {
        // Every element must be a Mail_Info, or the cast throws ClassCastException.
        return compareMail((Mail_Info) obj1, (Mail_Info) obj2);
    }

}
