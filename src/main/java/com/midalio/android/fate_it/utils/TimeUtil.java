/*
 * Static date and time helpers that convert between epoch milliseconds, Unix seconds and display
 * strings, using a new SimpleDateFormat per call in the default time zone. The formatting methods
 * feed each other: formatFriendlyTime renders milliseconds as yyyy-MM-dd HH:mm:ss and passes that
 * to formatShortTime, while formatTimeAgo formats its input and reparses it before bucketing the
 * age.
 */
package com.midalio.android.fate_it.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {

	/**
	 * @param incrDays days to add to the current date
	 * @return the shifted time in Unix seconds
	 */
	public static long addDays(int incrDays) {
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DATE);
		day += incrDays;
		// Calendar is lenient by default, so a day past the month's end rolls over; day 30 plus 5
		// in a 30-day month becomes the 5th of the next month.
		calendar.set(Calendar.DATE, day);
		return calendar.getTimeInMillis() / 1000;
	}

	public static long parseToMillis(String dataStr) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long millis = 0;
		try {
			// Unparseable or null input is printed and yields 0, which callers cannot tell apart
			// from the epoch itself.
			millis = sDateFormat.parse(dataStr).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return millis;
	}

	/**
	 * @return the current Unix time in seconds, as a string
	 */
	public static String currentTimestampString() {
		String result = System.currentTimeMillis() / 1000 + "";
		return result;
	}

	/**
	 * @return e.g. "2009-12-12 12:12:12"
	 */
	public static String formatDateTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		return format.format(date);
	}

	public static long currentUnixSeconds() {
		return System.currentTimeMillis() / 1000;
	}

	public static String formatFriendlyTime(long time) {
		String ftime = "";
		// Zero or negative times return an empty string, and formatting errors leave it empty as
		// well.
		if (time < 1) {
			return ftime;
		}
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			String y_m_d = dateFormat.format(time);
			ftime = formatShortTime(y_m_d);

		} catch (Exception e) {

		}
		return ftime;
	}

	/**
	 * @return "HH:mm" for a time of today, "MM-dd" otherwise
	 */
	public static String formatShortTime(String time) {
		String ftime = "";
		if (time == null || "".equals(time) || "null".equals(time)) {
			return ftime;
		}
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
			SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
			String today = sdf.format(new Date());
			Date date = dateFormat.parse(time);
			String ytime = sdf.format(date);
			// Compares calendar days as yyyy-MM-dd strings; input that fails to parse is returned
			// unchanged by the catch below.
			if (today.equals(ytime)) {

				ftime = sdf3.format(date);
			} else {
				ftime = sdf2.format(date);

			}
		} catch (Exception e) {
			ftime = time;

		}
		return ftime;
	}

	public static long currentMillis() {
		Calendar curCal = Calendar.getInstance();
		return curCal.getTimeInMillis();
	}

	public static String formatTimeAgo(long time) {
		String result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
		StringBuilder sBuilder = new StringBuilder();
		// The formatted string is 19 chars for four-digit years; any other length is returned as
		// formatted.
		if (result.length() == 19) {
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				ParsePosition pos = new ParsePosition(0);
				Date strtodate = dateFormat.parse(result, pos);

				long l = new Date().getTime() - strtodate.getTime();
				System.out.println(l + "间隔");
				// The age l in ms is bucketed: under 10 s gives 刚刚, under a minute seconds, under
				// an hour minutes, under a day hours, under 3 days days, and otherwise yyyy-MM-dd
				// HH:mm. For example, l = 125000 is 125 s, then 125000 / 60000 = 2, giving 2分钟前.
				if (l / 1000 < 10 && l / 1000 >= 0) {
					sBuilder.append("刚刚");
					result = sBuilder.toString();
				} else if (l / 1000 < 60 && l / 1000 > 0) {
					sBuilder.append(l % (1000 * 60) / 1000).append("秒前");
					result = sBuilder.toString();
				} else if (l / (60 * 1000) < 60 && l / (60 * 1000) > 0) {

					sBuilder.append(l % (1000 * 60 * 60) / (60 * 1000)).append("分钟前");
					result = sBuilder.toString();
				} else if (l / (60 * 60 * 1000) < 24 && l / (60 * 60 * 1000) >= 0) {
					sBuilder.append(l / (60 * 60 * 1000)).append("小时前");
					result = sBuilder.toString();
				} else if (l / (24 * 60 * 60 * 1000) < 3 && l / (24 * 60 * 60 * 1000) >= 0) {
					sBuilder.append(l / (24 * 60 * 60 * 1000)).append("天前");

					result = sBuilder.toString();
				} else {

					SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					ParsePosition pos1 = new ParsePosition(0);
					Date strtodate1 = dateFormat1.parse(result, pos1);
					result = dateFormat1.format(strtodate1);

				}
			} catch (Exception e) {

			}
		}
		return result;
	}

	public static String getDateString() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * Digits only, so QqDataSaver can parse it as a long day number for comparison.
	 */
	public static String getCompactDateString() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * Returns the same yyyy-MM-dd text as getDateString, by way of a Calendar.
	 */
	public static String getCurrentDateString() {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
        long time = System.currentTimeMillis(); 
        Calendar cal = Calendar.getInstance(); 
        cal.setTimeInMillis(time);
        String ca=format.format(cal.getTime()); 
        return ca;
	}
}
