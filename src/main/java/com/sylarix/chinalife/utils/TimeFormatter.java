/*
 * Formats second counts as clock-style text and parses minute-second text back into seconds. Zero
 * or negative input gives an all-zero string. Output that would exceed 99 hours is capped.
 */
package com.sylarix.chinalife.utils;

public class TimeFormatter {
    /**
     * format @seconds to  hh'h 'mm'min'
     * @param seconds
     * @return
     */
    public static String formatHourMinute(int seconds) {
        String time;
        // For example, 3725 seconds is 62 minutes, which gives hour 1 and minute 2, so the result
        // is "1h 02min". 100 hours or more gives "99h 59min".
        if (seconds <= 0){
            time = "0h 00min";
        } else {
            int minute = seconds / 60;
            if (minute < 60) {
                time = "0h " + padTwoDigits(minute) + "min";
            } else {
                int hour = minute / 60;
                if (hour > 99) {
                    time = "99h 59min";
                } else {
                    minute = minute % 60;
                    time = toPlainNumber(hour) + "h " + padTwoDigits(minute) + "min";
                }
            }
        }

        return time;
    }

    /**
     * format @seconds to  hh:mm:ss
     * @param seconds
     * @return
     */
    public static String formatHourMinuteSecond(int seconds) {
        String time;
        if (seconds <= 0){
            time = "00:00:00";
        } else {
            int minute = seconds / 60;
            if (minute < 60) {
                int second = seconds % 60;
                time = "00:" + padTwoDigits(minute) + ":" + padTwoDigits(second);
            } else {
                int hour = minute / 60;
                if (hour > 99) {
                    time = "99:59:59";
                } else {
                    minute = minute % 60;
                    // The remaining seconds after whole hours and minutes. For 3725 this is 3725 -
                    // 3600 - 120 = 5, giving "01:02:05".
                    int second = seconds - hour * 3600 - minute * 60;
                    time = padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
                }
            }
        }

        return time;
    }

    /**
     * format @seconds to mm'ss"
     * @param seconds
     * @return
     */
    public static String formatMinuteSecond(int seconds) {
        String time;
        if (seconds <= 0) {
            time = "00'00\"";
        } else {
            // Minutes are not capped, so 3725 seconds gives "62'05\"".
            int minute = seconds / 60;
            int second = seconds % 60;

            time = padTwoDigits(minute) + "'" + padTwoDigits(second) + "\"";
        }

        return time;
    }

    /**
     * Zero-pads only values from 0 to 9. Negative values and values of 10 or more are returned
     * unchanged.
     */
    public static String padTwoDigits(int val) {
        if (val >= 0 && val < 10) {
            return "0" + Integer.toString(val);
        }

        return "" + val;
    }

    public static String toPlainNumber(int val) {
        if (val >= 0 && val < 10) {
            return Integer.toString(val);
        }

        return "" + val;
    }

    /**
     * The inverse of formatMinuteSecond: "02'47\"" gives 2 * 60 + 47 = 167. Text without an
     * apostrophe or with non-digits throws.
     */
    public static int minuteSecondToSeconds(String timebfr) {// 02'47"
        int second = 0;
        String[] timeArr = timebfr.split("'"); // {02, 47"}
        LogUtils.log("timeToSecond", "timeArr[0]==" + timeArr[0]);

        int miniteInt = Integer.parseInt(timeArr[0]);
        String[] secondArr = timeArr[1].split("\"");// {47}
        LogUtils.log("timeToSecond", "second==" + secondArr.toString());
        int quitemp = Integer.parseInt(secondArr[0]);
        second = miniteInt * 60 + quitemp;
        return second;
    }
}
