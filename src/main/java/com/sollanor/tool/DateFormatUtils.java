/*
 * Turns timestamps into short relative labels for display. formatTime sorts a time into today,
 * yesterday, the day before, earlier this week or older. It uses weekdayName for same-week dates
 * and formatTimeOfDay for today-only output. isSameWeek decides the week test. Every label and
 * pattern comes from ConfigStrings, and all calendar work uses the device's default time zone and
 * locale.
 */
package com.sollanor.tool;

import com.cymenia.ConfigStrings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * 日期转换
 */
public class DateFormatUtils {

    public static String formatTime(long mills, boolean onlyShowTime) {

        // 86,400,000 ms still fits in an int, so the constant product does not overflow before it
        // is widened to long.
        final long ONE_DAY = 24 * 3600 * 1000;
        Date date = new Date(mills);
        Date today = new Date();

        // Calendar.getInstance starts at the current moment; zeroing the time fields leaves local
        // midnight at the start of today.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        Date today0Time = todayStart.getTime();

        Date yesterday0Time = new Date(today0Time.getTime() - ONE_DAY);
        Date beforeYesterday0Time = new Date(yesterday0Time.getTime() - ONE_DAY);

        String timeStr = null;

        // The checks narrow outward from today. A time at or after today's midnight, including a
        // future one, takes the outermost else. Each deeper level moves one day further back, and
        // dates older than two days end in the week test.
        if (date.before(today0Time)) {
            if (date.before(yesterday0Time)) {
                if (date.before(beforeYesterday0Time)) {
                    // Dates older than two days but still in the current calendar week show only a
                    // weekday name. Anything older uses a full date pattern.
                    if(DateFormatUtils.isSameWeek(date,today)) {
                        timeStr = weekdayName(date);
                    } else  {
                        timeStr = new SimpleDateFormat(ConfigStrings.getString(""), Locale.getDefault()).format(date);
                    }
                } else {
                    timeStr = ConfigStrings.getString("");
                }
            } else {
                timeStr = ConfigStrings.getString("");
            }
        } else {
            timeStr = ConfigStrings.getString("");
        }

        // This second pattern is applied to every date. It is appended to the label only when
        // onlyShowTime is false.
        String timeStr2 = new SimpleDateFormat(ConfigStrings.getString(""), Locale.getDefault()).format(date);

        // With onlyShowTime, today's times use the hour-based prefix from formatTimeOfDay, and
        // older dates return the day label alone.
        if (onlyShowTime) {
            if (!date.before(today0Time)) {
                return formatTimeOfDay(date);
            }
            return timeStr;
        }

        return timeStr + " " + timeStr2;
    }

    public static String weekdayName(Date date) {
        String[] weekNames = {ConfigStrings.getString(""),ConfigStrings.getString(""),ConfigStrings.getString(""),ConfigStrings.getString(""),ConfigStrings.getString(""),ConfigStrings.getString(""),ConfigStrings.getString("")};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the names array must begin with
        // Sunday. For a Wednesday, 4 - 1 = 3 picks the fourth entry.
        return weekNames[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /*按小时段返回带前缀的时间*/
    public static String formatTimeOfDay(Date date) {
        Calendar times = Calendar.getInstance();
        times.setTime(date);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ConfigStrings.getString(""), Locale.getDefault());
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(ConfigStrings.getString(""), Locale.getDefault());
        // HOUR_OF_DAY is 0 to 23, so the four ranges cover every hour. The two morning bands use
        // the first formatter and the two later bands use the second. For example, 14:30 gives
        // hour 14, the third band and the second formatter.
        int hour = times.get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 5) {
            return ConfigStrings.getString("")+simpleDateFormat.format(date);
        } else if (hour >= 5 && hour < 12) {
            return ConfigStrings.getString("")+simpleDateFormat.format(date);
        } else if (hour >= 12 && hour < 18) {
            return ConfigStrings.getString("")+simpleDateFormat1.format(date);
        } else if (hour >= 18 && hour < 24) {
            return ConfigStrings.getString("")+simpleDateFormat1.format(date);
        }
        return "";
    }

    /*   判断两个日期是不是同一个星期    */
    public  static boolean isSameWeek(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        // subYear is positive when date1 falls in a later year than date2.
        int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        if (0 == subYear) {
            // WEEK_OF_YEAR and the first day of the week follow the default locale, so the result
            // can change with the device locale.
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        } else if (1 == subYear && 11 == cal2.get(Calendar.MONTH)) {
            // 12月最后一周，和第二年的第一周的情况
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        } else if (-1 == subYear && 11 == cal1.get(Calendar.MONTH)) {
            // This mirrors the previous branch with the two dates swapped: date1 is in December
            // and date2 is in the following year.
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        }
        return false;
    }

}
