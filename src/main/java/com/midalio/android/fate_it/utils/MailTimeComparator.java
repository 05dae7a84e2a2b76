/*
 * Orders Mail_Info items by the text form of their last time, newest-looking first, because the
 * arguments are compared in reverse order.
 */
package com.midalio.android.fate_it.utils;

import com.midalio.android.fate_it.bean.Mail_Info;

import java.util.Comparator;

class MailTimeComparator implements Comparator {

	final MailListController owner;

	MailTimeComparator(MailListController mailListController) {
		owner = mailListController;
	}

	public int compareByTime(Mail_Info mailInfo1, Mail_Info mailInfo2) {
		// Reversing the arguments makes the sort descending: last times "5" and "7" compare "7" to
		// "5", which gives a positive result, so the first mail sorts after.
		String s1 = "" + mailInfo2.getLastTime();
		String s2 = "" + mailInfo1.getLastTime();
		return s1.compareTo(s2);
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareByTime((Mail_Info) obj, (Mail_Info) obj1);
	}
}
