/*
 * Converts between Unix timestamps in seconds, millisecond timestamps and slash-separated date
 * strings, and compares times with the current clock. Each call builds a new SimpleDateFormat with
 * the English locale, so no formatter is shared between threads. Formatters use the device's
 * default time zone, except for the first one in getGMTime. Most methods take seconds and multiply
 * by 1000 before formatting, while formatDateDot, judgeCurrTime(long) and DateToWeek(long) take
 * milliseconds. When parsing fails, the trace is printed and each method falls back in its own
 * way: to the current time, to false or to null.
 */
package com.quanotro.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateUtilsSunmi {
    /**
     * One day in milliseconds, 86,400,000, which still fits in an int.
     */
    public static final int DAY = 24 * 60 * 60 * 1000;
    public static final int WEEKDAYS = 7;
    public static final String yyyy_MM_dd_HH_mm_ss = "yyyy/MM/dd HH:mm:ss";
    public static final String yyyy_MM_dd_HH_mm = "yyyy/MM/dd HH:mm";
    public static final String yyyy_MM_dd = "yyyy/MM/dd";
    public static final String HH_mm = "HH:mm";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, where Sunday is 1, so index 0 is Sunday.
     */
    public static String[] WEEK = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 获取当前的时间，以Unix时间戳
     *
     * @return
     */
    public static long getGMTime() {
        // Formats the current time in GMT, then parses that text back as local time. In UTC+8 at
        // 12:00 local time, the GMT text reads 04:00, so the result is 28,800 seconds earlier than
        // the true current Unix time.
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter = getSimpleDateFormatYMDHMS();
        formatter.setTimeZone(TimeZone.getTimeZone("Etc/Greenwich"));
        String t1 = formatter.format(new Date());       //转为GMT+0的yyyy/MM/dd HH:mm:ss时间（字符串）
        formatter = getSimpleDateFormatYMDHMS();
        Date date = null;
        try {
            date = formatter.parse(t1);           //按本地时区解析
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime() / 1000;
    }

    public static long _getGMTime() {

        // The current time in whole seconds, passed through an int cast before being returned as a
        // long.
        return (int) (System.currentTimeMillis() / 1000);
    }


    /**
     * @return 返回当天0点的时间
     */
    public static long getTodayZeroTime() {
        // Returns milliseconds, not seconds, for local midnight at the start of today.
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        long time = c.getTimeInMillis();
        return time;
    }


    /**
     * 获得当前的时间
     *
     * @return
     */
    public static String getCurrentTime() {
        //日期格式
        SimpleDateFormat formatter = getSimpleDateFormatYMDHMS();

        Date curDate = new Date(System.currentTimeMillis());

        return formatter.format(curDate);
    }


    /**
     * 获取昨天的日期
     *
     * @return
     */
    public static String getYestoryDate() {
        Calendar calendar = Calendar.getInstance(); //得到日历
        // Calendar.add rolls over month and year boundaries, so on the first of a month the result
        // is the last day of the previous month.
        calendar.add(Calendar.DATE, -1);
        //Calendar.DATE(天);Calendar.HOUR_OF_DAY(小时);Calendar.MINUTE(分钟);Calendar.SECOND(秒)
        Date today = calendar.getTime();
        SimpleDateFormat formatter = getSimpleDateFormat(yyyy_MM_dd);
        return formatter.format(today);
    }

    /**
     * 获取明天的日期
     *
     * @return
     */
    public static String getTomorrowDate() {
        Calendar calendar = Calendar.getInstance(); //得到日历
        calendar.add(Calendar.DATE, 1);

        //Calendar.DATE(天);Calendar.HOUR_OF_DAY(小时);Calendar.MINUTE(分钟);Calendar.SECOND(秒)
        Date today = calendar.getTime();

        SimpleDateFormat formatter = getSimpleDateFormat(yyyy_MM_dd);
        return formatter.format(today);
    }

    /**
     * 获取今天的日期时间
     *
     * @return
     */
    public static String getTodayDate() {
        // Gives the same yyyy/MM/dd HH:mm:ss text as getCurrentTime.
        long current = System.currentTimeMillis();//当前时间毫秒数
        Date date = new Date(current);

        SimpleDateFormat formatter = getSimpleDateFormatYMDHMS();
        return formatter.format(date);
    }

    private static SimpleDateFormat getSimpleDateFormatYMDHMS() {
        return new SimpleDateFormat(yyyy_MM_dd_HH_mm_ss,Locale.ENGLISH);
    }

    /**
     * The argument is the pattern itself, whatever its parameter name suggests.
     */
    private static SimpleDateFormat getSimpleDateFormat(String yyyyMMddHHmm) {
        return new SimpleDateFormat(yyyyMMddHHmm,Locale.ENGLISH);
    }

    /**
     * 时间戳转指定格式的日期
     *
     * @param timeStamp
     * @return
     */
    public static String convertTime(long timeStamp, String timeFormat) {
        // Zero is treated as "no value" and gives an empty string instead of the epoch date.
        if (timeStamp == 0) {
            return "";
        }
        // Seconds are multiplied by 1000 to get milliseconds, so a timestamp of 1 becomes 1000 ms.
        Date date = new Date(timeStamp * 1000);//秒转毫秒
        SimpleDateFormat format = getSimpleDateFormat(timeFormat);
        String time = format.format(date);
        return time;
    }

    public static String convertTime(long timeStamp) {
        if (timeStamp == 0) {
            return "";
        }
        Date date = new Date(timeStamp * 1000);//秒转毫秒
        SimpleDateFormat format = getSimpleDateFormatYMDHMS();
        String time = format.format(date);
        return time;
    }


    /**
     * 时间戳转日期(yyyy/MM/dd HH:mm:ss类型)
     *
     * @param timeStamp
     * @return
     */
    public static String timeStampToStr(long timeStamp){
        SimpleDateFormat format = getSimpleDateFormatYMDHMS();
        // DateFormat.format(Object) accepts the boxed long as milliseconds. Unlike convertTime
        // there is no zero check, so 0 formats as the epoch in the local time zone.
        String time = format.format(timeStamp*1000);
        return time;
    }

    /**
     * 时间戳转日期(yyyy/MM/dd HH:mm类型)
     *
     * @param timeStamp
     * @return
     */
    public static String timeStampToStr1(long timeStamp){
        SimpleDateFormat format = getSimpleDateFormat(yyyy_MM_dd_HH_mm);
        String time = format.format(timeStamp*1000);
        return time;
    }

    /**
     * 时间戳转时间(HH:mm类型)
     *
     * @param timeStamp
     * @return
     */
    public static String timeStampToTime(long timeStamp){
        // Gives only the 24-hour hour and minute, such as "09:05".
        SimpleDateFormat format = getSimpleDateFormat(HH_mm);
        String time = format.format(timeStamp*1000);
        return time;
    }


    /**
     * 将yyyy/MM/dd HH:mm类型的时间转为unix时间戳
     *
     * @param oldTime
     * @return
     */
    public static long getStringToDate(String oldTime) {

        SimpleDateFormat sdf = getSimpleDateFormat(yyyy_MM_dd_HH_mm);

        // If parsing fails, date keeps this current time, so the method then returns now in
        // seconds.
        Date date = new Date();

        try {
            date = sdf.parse(oldTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The pattern has no seconds field, so a successful parse always yields a multiple of 60.
        return date.getTime() / 1000;
    }

    /**
     * 将yyyy/MM/dd类型的时间转为unix时间戳
     *
     * @param oldTime
     * @return
     */
    public static long getString2Date(String oldTime) {

        SimpleDateFormat sdf = getSimpleDateFormat(yyyy_MM_dd);

        Date date = new Date();

        try {
            // A date-only string parses to local midnight of that day.
            date = sdf.parse(oldTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime() / 1000;
    }

    /**
     * 判断时间是否晚于当前系统时间(yyyy/MM/dd HH:mm格式的字符串)
     *
     * @param oldTime
     * @return
     */
    public static boolean judgeCurrTime(String oldTime) {
        SimpleDateFormat df = getSimpleDateFormat(yyyy_MM_dd_HH_mm);  //格式化时间

        Date dt1 = new Date();

        try {
            // A null or unparseable string reaches the catch below and gives false.
            dt1 = df.parse(oldTime);

            long day1 = dt1.getTime();
            long currentDate = System.currentTimeMillis();

            // True only when the time is strictly later than now; an equal time gives false.
            return day1 - currentDate > 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * 判断时间是否晚于当前系统时间(毫秒时间戳)
     *
     * @param endData
     * @return
     */
    public static boolean judgeCurrTime(long endData) {
        long currentDate = System.currentTimeMillis();
        // endData is in milliseconds and must be strictly after now to give true.
        return endData - currentDate > 0 ? true : false;

    }

    /**
     * 时间1是否比时间2小
     * 时间1是否1<2
     * 都为yyyy/MM/dd HH:mm格式的时间
     *
     * @param oldTime1
     * @param oldTime2
     * @return
     */
    public static boolean judgeTime2Time(String oldTime1, String oldTime2) {
        SimpleDateFormat df = getSimpleDateFormat(yyyy_MM_dd_HH_mm);  //格式化时间
        Date dt1 = new Date();
        Date dt2 = new Date();

        try {
            long day1 = 0;
            long day2 = 0;
            dt1 = df.parse(oldTime1);
            dt2 = df.parse(oldTime2);

            day1 = dt1.getTime() / 1000;
            day2 = dt2.getTime() / 1000;
            // True only when time2 is strictly after time1, compared in whole seconds. Equal times
            // or a parse failure give false.
            return day2 - day1 > 0 ? true : false;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 将unix时间戳（长整型）换成yyyy/MM/dd HH:mm格式的时间
     *
     * @return
     */
    public static String formatDate(long date) {

        SimpleDateFormat sdf = getSimpleDateFormat(yyyy_MM_dd_HH_mm);

        // 秒转毫秒
        date = date * 1000;

        String d = sdf.format(date);
        return d;
    }

    /**
     * 将毫秒时间戳（长整型）换成yyyy/MM/dd HH:mm格式的时间
     *
     * @return
     */
    public static String formatDateDot(long date) {

        SimpleDateFormat sdf = getSimpleDateFormat(yyyy_MM_dd_HH_mm);

        // The input is already in milliseconds and is formatted as it is.
        String s = sdf.format(date);
        return s;
    }


    /**
     * unix时间戳（长整型）转换为 yyyy/MM/dd HH:mm:ss 格式的时间的时分秒
     *
     * @return
     */
    public static String getTime(long date) {
        SimpleDateFormat sdf = getSimpleDateFormatYMDHMS();
        // 秒转毫秒
        date = date * 1000;
        String d = sdf.format(date);
        // The formatted text has a single space between the date and the time, so ds[1] is the
        // HH:mm:ss part.
        String[] ds = d.split("\\s");
        if (ds.length > 1) {
            return ds[1];
        } else {
            return null;
        }
    }

    // 距给定unix时间戳已过去的分钟数
    public static String timeStampToFormat(long timestamp) {
        // Integer division truncates toward zero: a timestamp 150 seconds ago gives "2", and a
        // future timestamp gives "0" or a negative count.
        return "" + (System.currentTimeMillis() / 1000 - timestamp) / 60;
    }

    /**
     * 给定的unix时间戳距现在还有多少秒
     *
     * @param endData
     * @return
     */
    public static int nowCurrentTime(long endData) {
        long currentDate = System.currentTimeMillis() / 1000;
        // The result is negative once endData is in the past.
        return (int) (endData - currentDate);
    }

    /**
     * 获取当前的hour或者minute
     * isHourOrMinite为ture则获取hour
     *
     * @param isHourOrMinite
     * @return
     */
    public static String nowCurrentPoint(boolean isHourOrMinite) {
        long l = System.currentTimeMillis();
        SimpleDateFormat sdf = getSimpleDateFormat(HH_mm);
        // Splitting "HH:mm" on the colon gives the zero-padded hour and minute, such as "09" and
        // "05".
        String format = sdf.format(l);
        String[] s = format.split(":");
        if (isHourOrMinite) {
            if (s.length > 1) {
                return s[0];
            }
        } else {
            if (s.length > 1) {
                return s[1];
            }
        }
        return null;
    }


    /***
     * 将yyyy/MM/dd HH:mm:ss格式的时间转为距现在已过去的分钟数
     *
     * @param date
     * @return
     */
    public static String StandardFormatStr(String date) {
        SimpleDateFormat df = getSimpleDateFormatYMDHMS();  //格式化时间
        try {
            // parse yields milliseconds, which are cut to seconds before the minutes since then
            // are computed.
            long part = df.parse(date).getTime();
            long now = System.currentTimeMillis() / 1000;
            return "" + (now - part / 1000) / 60;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String DateToWeek(Date datetime) {
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        cal.setTime(datetime);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Monday (2) maps to WEEK[1].
        int w = cal.get(Calendar.DAY_OF_WEEK); // 指示一个星期中的某天。
        if (w >= 1 && w <= 7)
            return WEEK[w - 1];

        return null;
    }


    public static String DateToWeek(long datetime) {
        // datetime is in milliseconds, unlike the second-based methods above.
        Date toDate = new Date(datetime);
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        cal.setTime(toDate);

        int w = cal.get(Calendar.DAY_OF_WEEK); // 指示一个星期中的某天。
        if (w >= 1 && w <= 7)
            return WEEK[w - 1];

        return null;
    }

    /**
     * 获取当前时间 yyyy_MM_dd_HH_mm_ss
     *
     * @return String类型
     */
    public static String getCurrentDateString() {
        SimpleDateFormat simpleDateFormat = getSimpleDateFormatYMDHMS();
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    /**
     * Local midnight of today in milliseconds, computed the same way as getTodayZeroTime.
     */
    private static long getWeeOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
}
