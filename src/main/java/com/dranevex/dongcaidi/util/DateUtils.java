/*
 * Parses "yyyy-MM-dd HH:mm:ss" strings, formats dates and renders how long ago a time was.
 * SimpleDateFormat is not thread-safe, so every method that uses one of the shared static formats
 * is static synchronized and runs under the DateUtils class lock. parseTimestamp and
 * formatRelativeTime reach the parser only through the synchronized parseDateTime. Parse failures
 * are printed and become an empty string or zero.
 */
package com.dranevex.dongcaidi.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd");
    private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("yy/MM/dd");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    public static synchronized Date parseDateTime(String dateTime) throws ParseException {
        return dateTimeFormat.parse(dateTime);
    }

    /**
     * True when the timestamp falls on today's date in the default time zone, compared by year and
     * day-of-year.
     */
    public static boolean isSameDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        Date date = new Date(timestamp);
        calendar.setTime(date);
        int tdDay = calendar.get(Calendar.DAY_OF_YEAR);
        int tdYear = calendar.get(Calendar.YEAR);
        return day == tdDay && year == tdYear;
    }

    /**
     * Returns month/day, or "" for empty or unparseable input.
     */
    public static synchronized String formatMonthDay(String dateTime) {
        String result = "";
        if (TextUtils.isEmpty(dateTime)) {
            return result;
        }
        try {
            Date date = parseDateTime(dateTime);
            result = monthDayFormat.format(date);
        } catch (ParseException ignore) {
            ignore.printStackTrace();
        }
        return result;
    }

    public static synchronized String formatDate(long timestamp) {
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    /**
     * Returns epoch milliseconds, or 0 for empty or unparseable input, so a result of 0 does not
     * show whether parsing failed.
     */
    public static long parseTimestamp(String dateTime) {
        long result = 0;
        if (TextUtils.isEmpty(dateTime)) {
            return result;
        }
        try {
            Date date = parseDateTime(dateTime);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 格式化相对时间。<br>
     * 不满一个小时算“几分钟前”；<br>
     * 超过一个小时，小于一天的算“几小时前”；<br>
     * 大于一天，不超过31天的算“几天前”；<br>
     * 大于31天，当前年的算“几月前”；<br>
     * 以前的年份，以前一年正月一日为当前一月一日，然后减去差。
     * @param dateTime 原始时间字符串
     * @return 格式化后的字符串
     */
    public static String formatRelativeTime(String dateTime) {
        String result = "";
        if (TextUtils.isEmpty(dateTime)) {
            return result;
        }
        try {
            // nowDate holds the parsed input time, not the clock; current is the clock.
            Date nowDate = parseDateTime(dateTime);

            long now = nowDate.getTime();
            long current = System.currentTimeMillis();
            long interval = current - now;
            // A time in the future gives an empty string.
            if (interval < 0) {

                return result;
            }
            // Bounds are inclusive and counts truncate: 59 min 59 s gives 59, and exactly one hour
            // still lands here as 60.
            if (interval <= 60 * 60 * 1000) {
                int min = (int) (interval / (60 * 1000));
                result = min + "\u5206\u949f\u524d\u66f4\u65b0";
            } else if (interval <= 24 * 60 * 60 * 1000) {
                int hours = (int) (interval / (60 * 60 * 1000));
                result = hours + "\u5c0f\u65f6\u524d\u66f4\u65b0";
            } else if (interval <= 31L * 24 * 60 * 60 * 1000) {
                int days = (int) (interval / (24 * 60 * 60 * 1000));
                result = days + "\u5929\u524d\u66f4\u65b0";
            } else {
                Calendar currentCal = Calendar.getInstance();
                currentCal.setTime(new Date(current));
                int currentYear = currentCal.get(Calendar.YEAR);
                int currentMonth = currentCal.get(Calendar.MONTH);
                int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);
                Calendar nowCal = Calendar.getInstance();
                nowCal.setTime(nowDate);
                int nowYear = nowCal.get(Calendar.YEAR);
                int nowMonth = nowCal.get(Calendar.MONTH);
                int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);
                // One month is taken off when the current day of month is before the input's day:
                // input on day 20 of month index 2 and now on day 10 of month index 6 give 6 - 2 -
                // 1 = 3.
                if (currentYear == nowYear) {
                    int months = 0;
                    if (nowDay <= currentDay) {
                        months = currentMonth - nowMonth;
                    } else {
                        months = currentMonth - nowMonth - 1;
                    }
                    result = months + "\u6708\u524d\u66f4\u65b0";
                } else {
                    // Counts the months left in the input's year plus whole years between them,
                    // then adds months of the current year. Input month index 10, day 15 of year
                    // Y, and now month index 1, day 20 of Y + 2, give 11 - 10 + 12 = 13, then 13 +
                    // 1 + 1 = 15.
                    int months = 11 - nowMonth + (currentYear - nowYear - 1) * 12;
                    if (nowDay <= currentDay) {
                        months = months + currentMonth + 1;
                    } else {
                        months = months + currentMonth;
                    }
                    result = months + "\u6708\u524d\u66f4\u65b0";
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

}
