/*
 * Three static helpers each build a new SimpleDateFormat in the China locale and format a
 * millisecond epoch time in the device's default time zone; a new formatter per call matters
 * because SimpleDateFormat is not thread-safe.
 */
package com.sunmi.readidcardemo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time in milliseconds for the clock of the check-in screen.
 */
public class TimeUtil {

    public static String getTimeYearMonthDay(long time) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(time));
    }

    public static String getTimeWeek(long time) {
        // In the China locale the EEEE pattern gives the full weekday name in Chinese.
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date(time));
    }

    public static String getTimeHourMinutesSecond(long time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
