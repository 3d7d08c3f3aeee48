/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.common.util.sys.TimeUtil (not served): durations as text.
 */
package com.netease.nim.uikit.common.util.sys;

import java.util.Locale;

public class TimeUtil {

    /** 75 -> "01:15", 3675 -> "01:01:15" */
    public static String secToTime(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /** milliseconds to whole seconds, rounded */
    public static long getSecondsByMilliseconds(long milliseconds) {
        return Math.round(milliseconds / 1000.0);
    }
}
