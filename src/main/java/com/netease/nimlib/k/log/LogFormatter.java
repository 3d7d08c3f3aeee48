/*
 * Formats log timestamps and lines for the file loggers. formatTime caches the last result in
 * shared static fields, and in the shown code it is called only inside logger executor tasks;
 * formatEntry joins the time, tag, message and an optional stack trace into one CRLF-terminated
 * entry.
 */
package com.netease.nimlib.k.log;

import android.util.Log;

import com.cymenia.ConfigStrings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class LogFormatter {

    private static final DateFormat timeFormat = new SimpleDateFormat(ConfigStrings.get(""), Locale.getDefault());
    /**
     * One-entry cache: the last millisecond value formatted and its text.
     */
    private static long lastTime;
    private static String lastTimeText;
    private static final Date date = new Date();

    private static final DateFormat fullFormat = new SimpleDateFormat(ConfigStrings.get(""), Locale.getDefault());

    // Reuses the last formatted text when called again with the same time.
    static String formatTime(long timeMills) {

        // Two entries logged in the same millisecond, e.g. both at 1000, format the date only
        // once.
        if (timeMills == lastTime)
            return lastTimeText;

        date.setTime(timeMills);
        lastTime = timeMills;

        lastTimeText = timeFormat.format(date);

        return lastTimeText;
    }

    /**
     * Builds time, separator, tag, separator, message and CRLF, then the stack trace and another
     * CRLF when e is not null.
     */
    static String formatEntry(String tag, String timeFormat, String msg, Throwable e) {
        StringBuilder sb = new StringBuilder();
        sb.append(timeFormat);
        sb.append(ConfigStrings.get(""));
        sb.append(tag);
        sb.append(ConfigStrings.get(""));
        sb.append(msg);
        sb.append("\r\n");
        if (e != null) {
            sb.append(Log.getStackTraceString(e));
            sb.append("\r\n");
        }

        return sb.toString();
    }
}
