package com.midalio.android.fate_it.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

	// 例如 08:30
	public static String formatTime(Date date) {
		return new SimpleDateFormat("HH:mm").format(date);
	}

	// 例如 5月20日 星期三
	public static String formatDate(Date date) {
		return new SimpleDateFormat("M月d日 EEEE", java.util.Locale.CHINA).format(date);
	}
}
