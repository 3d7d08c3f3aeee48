package com.zenrivio.agora.utils;

import java.util.Locale;

/**
 * Time texts of the live-room screens.
 */
public class TimeFormatUtils {

    /** Seconds left as "mm:ss" (minutes keep counting past 59, e.g. 3725 gives "62:05"). */
    public static String formatCountdown(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
