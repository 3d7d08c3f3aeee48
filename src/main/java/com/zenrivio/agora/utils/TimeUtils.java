package com.zenrivio.agora.utils;

import java.util.Locale;

/**
 * Durations as the game screens show them.
 */
public class TimeUtils {

    /** 75 gives "01:15"; an hour or more gives "1:02:03". */
    public static String formatDuration(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
