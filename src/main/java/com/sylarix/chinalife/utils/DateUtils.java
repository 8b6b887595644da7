/*
 * Converts date-time text to Unix-second strings and back, and formats durations as Chinese text.
 * Each method builds its own SimpleDateFormat and uses the device's default time zone. The parse
 * methods print the stack trace and return null when the text does not match the pattern.
 */
package com.sylarix.chinalife.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	// 将日期转为秒数
	public static String parseDateTimeToSeconds(String utcTime) {
		// The pattern expects year, month and day separated by dots, then hour and minute
		// separated by a colon.
		SimpleDateFormat inputFormatter = new SimpleDateFormat(
				"yyyy.MM.dd HH:mm", Locale.CHINA);
		String dateTime = null;
		try {
			Date date = inputFormatter.parse(utcTime);
			// Keeping the first ten digits of the millisecond count drops the last three, so
			// 1500000000123 gives "1500000000". This equals whole seconds only while the count has
			// thirteen digits.
			dateTime = String.valueOf(date.getTime()).substring(0, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateTime;
	}

	// 获取当前时间字符串
	public static String currentDateTimeString() {
		// Local time with every field separated by dashes. The result contains no spaces or
		// colons.
		SimpleDateFormat inputFormatter = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm-ss");

		return inputFormatter.format(new Date());
	}

	// 将日期转为秒数
	public static String parseDateHourMinuteToSeconds(String utcTime) {
		// Follows the same steps as parseDateTimeToSeconds, but expects year, month, day, hour and
		// minute joined by dashes.
		SimpleDateFormat inputFormatter = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm", Locale.CHINA);
		String dateTime = null;
		try {
			Date date;
			date = inputFormatter.parse(utcTime);
			dateTime = String.valueOf(date.getTime()).substring(0, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dateTime;
	}

	/**
	 * Uses the same pattern and the same steps as parseDateTimeToSeconds.
	 */
	public static String parseDateTimeToSecondsCn(String utcTime) {
		SimpleDateFormat inputFormatter = new SimpleDateFormat(
				"yyyy.MM.dd HH:mm", Locale.CHINA);
		String dateTime = null;
		try {
			Date date = inputFormatter.parse(utcTime);
			dateTime = String.valueOf(date.getTime()).substring(0, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateTime;
	}

	public static String formatSecondsToDateTime(String str) {
		SimpleDateFormat outputFormatter_q = new SimpleDateFormat(
				"yyyy.MM.dd HH:mm");
		long time = Long.valueOf(str);
		int timeint = Integer.parseInt(str);
		// The seconds are scaled to milliseconds in long arithmetic, then formatted with the same
		// dotted pattern the parsers accept.
		String dateStr = outputFormatter_q.format(new Date(timeint * 1000L));
		return dateStr;
	}

	public static String formatDateTimeWithWeekday(long time) {
		SimpleDateFormat outputFormatter_q = new SimpleDateFormat(
				"yyyy.MM.dd HH:mm");
		String dateStr = outputFormatter_q.format(new Date(time));
		dateStr = dateStr.replaceAll("#", getChineseWeekday(time));
		return dateStr;
	}

	private static String getChineseWeekday(long time) {
		String week = null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(time));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value maps to one label.
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		if (weekday == 1) {
			week = "周日";
		} else if (weekday == 2) {
			week = "周一";
		} else if (weekday == 3) {
			week = "周二";
		} else if (weekday == 4) {
			week = "周三";
		} else if (weekday == 5) {
			week = "周四";
		} else if (weekday == 6) {
			week = "周五";
		} else if (weekday == 7) {
			week = "周六";
		}
		return week;
	}
	
	public static String formatDurationDhm(Long duratin){
		Integer secondLong=60;

		Integer minutneLong=secondLong*60;

		Integer dayLong=minutneLong*24;

		// The argument is in seconds, with 86400 per day and 3600 per hour. For example, 90061
		// gives 1 day, then 3661 / 3600 = 1 hour, then 61 / 60 = 1 minute, so the result is
		// "1天1小时1分钟".
		Long day = duratin/dayLong;

		Long hourLone = (duratin-day*dayLong)/minutneLong;

		Long minutn = (duratin-(day*dayLong)-(hourLone*minutneLong))/secondLong;

		StringBuffer duratinSB = new StringBuffer();
		
		// Each unit is appended only when it is positive. A negative input of -60 or below
		// therefore yields an empty string.
		if (day>0) {
			String dayString=day+"天";
			duratinSB.append(dayString);
		}
		
		if (hourLone>0) {
			String hourLoneString=hourLone+"小时";
			duratinSB.append(hourLoneString);
		}
		
		if (minutn>0) {
			String minutnString=minutn+"分钟";
			duratinSB.append(minutnString);
		}
		// A duration with no day, hour or minute part gives "1分钟", so 59 seconds gives "1分钟".
		if (minutn == 0 && day == 0 && hourLone == 0) {
			duratinSB.append("1分钟");
		}
	
		return duratinSB.toString();
	}
}
