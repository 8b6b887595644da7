/*
 * Builds the current local date as year-month-day and the time as hour:minute:second, zero-padding
 * by hand each field below 10. It also reads the display density through the WindowManager's
 * default display. Each call creates a fresh GregorianCalendar, so the result reflects the
 * device's default time zone at the moment of the call.
 */
package com.sylarix.mobileid.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateTimeUtil {
    /**
     * 获取当前系统日期，格式：yyyy-MM-dd
     */
    public static String getCurrentDate() {
        GregorianCalendar gc = new GregorianCalendar();
        StringBuffer buffer = new StringBuffer(10);
        // yyyy
        int year = gc.get(Calendar.YEAR);
        buffer.append(year);
        // MM
        buffer.append('-');
        // Calendar.MONTH counts from 0, so the first month becomes 1 here and is then padded to
        // "01".
        int month = gc.get(Calendar.MONTH) + 1;
        if (month < 10)//添加0
        {
            buffer.append('0');
        }
        buffer.append(month);
        // dd
        buffer.append('-');
        // Day 5 is written as "05". The capacity of 10 fits a four-digit year, two dashes and two
        // two-digit fields.
        int date = gc.get(Calendar.DATE);
        if (date < 10)//添加0
        {
            buffer.append('0');
        }
        buffer.append(date);
        return buffer.toString();
    }

    /**
     * 获取当前系统时间，格式：HH:mm:ss
     */
    public static String getCurrentTime() {
        GregorianCalendar gc = new GregorianCalendar();
        StringBuffer buffer = new StringBuffer(8);
        // HH
        int hourOfDay = gc.get(Calendar.HOUR_OF_DAY);
        // Uses the 24-hour field, so 9 PM gives 21, and 9:05:07 in the morning gives "09:05:07".
        if (hourOfDay < 10)//在前面补0
        {
            buffer.append('0');
        }
        buffer.append(hourOfDay);
        // mm
        buffer.append(':');
        int minute = gc.get(Calendar.MINUTE);
        if (minute < 10)//在前面补0
        {
            buffer.append('0');
        }
        buffer.append(minute);
        // ss
        buffer.append(':');
        int seconds = gc.get(Calendar.SECOND);
        if (seconds < 10)//在前面补0
        {
            buffer.append('0');
        }
        buffer.append(seconds);
        return buffer.toString();
    }


    /**
     * 获取屏幕密度
     */
    public static float getDensity(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // density is the dp-to-pixel scale, so 2.0 means 1 dp equals 2 px.
        return displayMetrics.density;
    }
}
