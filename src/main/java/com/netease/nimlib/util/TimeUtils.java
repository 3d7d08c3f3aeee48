/*
 * Formats timestamps and durations in the default locale, with every pattern and label taken from
 * ConfigStrings. formatRelativeTime picks a label by comparing a time against today's midnight and
 * the two midnights before it. It then uses isSameWeek, getWeekdayName and getTimeOfDayGreeting
 * for the details.
 */
package com.netease.nimlib.util;

import com.cymenia.ConfigStrings;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat(ConfigStrings.getString(""), Locale.getDefault()).format(new Date());
    }

    public static String formatTime(long j) {
        return formatTime(j, ConfigStrings.getString(""));
    }

    public static String formatTime(long j, String str) {
        Date date = new Date(j);
        return new SimpleDateFormat(str, Locale.getDefault()).format(date);
    }

    public static String getWeekdayName(Date date) {
        String[] strArr = {ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString("")};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the first label is for Sunday.
        return strArr[calendar.get(7) - 1];
    }

    public static String formatRelativeTime(long j, boolean z) {
        Date date = new Date(j);
        Date date2 = new Date();
        Calendar calendar = Calendar.getInstance();
        // Fields 11 to 14 are hour of day, minute, second and millisecond, so the calendar moves
        // to midnight at the start of today.
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        Date time = calendar.getTime();
        // Fixed 24-hour steps back give midnight yesterday and the day before.
        Date date3 = new Date(time.getTime() - 86400000);
        Date date4 = new Date(date3.getTime() - 86400000);
        // Checked newest first: today or later, yesterday, the day before, the same week as now,
        // and otherwise a full date pattern. Future times therefore count as today.
        String weekdayName = !date.before(time) ? ConfigStrings.getString("") : !date.before(date3) ? ConfigStrings.getString("") : !date.before(date4) ? ConfigStrings.getString("") : isSameWeek(date, date2) ? getWeekdayName(date) : new SimpleDateFormat(ConfigStrings.getString(""), Locale.getDefault()).format(date);
        String format = new SimpleDateFormat(ConfigStrings.getString(""), Locale.getDefault()).format(date);
        if (z) {
            // With z set, today's times show the greeting and clock time alone, and older ones
            // show the day label without the time.
            return !date.before(time) ? getTimeOfDayGreeting(date) : weekdayName;
        }
        return weekdayName + " " + format;
    }

    public static long toSeconds(long j) {
        // valueOf(j, 3) reads the millis as seconds with three decimals, and mode 4 is half-up, so
        // 1499 gives 1, 1500 gives 2 and -1500 gives -2.
        return BigDecimal.valueOf(j, 3).setScale(0, 4).longValue();
    }

    public static String padZero(int i) {
        // Only 0 to 9 get the configured prefix; negatives and two-digit values are returned
        // unpadded.
        if (i < 0 || i >= 10) {
            return "" + i;
        }
        return ConfigStrings.getString("") + Integer.toString(i);
    }

    public static String getTimeOfDayGreeting(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ConfigStrings.getString(""), Locale.getDefault());
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(ConfigStrings.getString(""), Locale.getDefault());
        // The hour of day (0 to 23) falls into four bands; the first two use the first pattern and
        // the last two use the second.
        int i = calendar.get(11);
        if (i >= 0 && i < 5) {
            return ConfigStrings.getString("") + simpleDateFormat.format(date);
        }
        if (i >= 5 && i < 12) {
            return ConfigStrings.getString("") + simpleDateFormat.format(date);
        }
        if (i >= 12 && i < 18) {
            return ConfigStrings.getString("") + simpleDateFormat2.format(date);
        }
        if (i >= 18 && i < 24) {
            return ConfigStrings.getString("") + simpleDateFormat2.format(date);
        }
        return "";
    }

    // Compares week-of-year, allowing for weeks that cross into the next year from December.
    public static boolean isSameWeek(Date date, Date date2) {
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar.setTime(date);
        calendar2.setTime(date2);
        // The year difference of date minus date2. Week numbers are also compared across a year
        // boundary when the earlier date is in December (month 11), since 30 December can already
        // fall in week 1 of the next year.
        int i = calendar.get(1) - calendar2.get(1);
        if (i == 0) {
            return calendar.get(3) == calendar2.get(3);
        } else if (1 == i && 11 == calendar2.get(2)) {
            return calendar.get(3) == calendar2.get(3);
        } else if (-1 != i || 11 != calendar.get(2)) {
            return false;
        } else {
            return calendar.get(3) == calendar2.get(3);
        }
    }

    public static String formatDuration(int i) {
        if (i <= 0) {
            return ConfigStrings.getString("");
        }
        // The input is seconds: 3725 gives hours, minutes and seconds padded as 01, 02, 05, and
        // 125 gives the short form 02, 05.
        int i2 = i / 60;
        if (i2 >= 60) {
            int i3 = i2 / 60;
            if (i3 > 99) {
                return ConfigStrings.getString("");
            }
            int i4 = i2 % 60;
            return padZero(i3) + ConfigStrings.getString("") + padZero(i4) + ConfigStrings.getString("") + padZero((i - (i3 * 3600)) - (i4 * 60));
        }
        return padZero(i2) + ConfigStrings.getString("") + padZero(i % 60);
    }
}
