/*
 * Turns a count of seconds into a clock string for the player, adding an hour field only past
 * 59:59.
 */
package com.prilefen.player.util;

import java.util.Locale;

/**
 * 播放时间格式化：秒 → mm:ss，超过一小时 h:mm:ss
 */
public class TimeFormatter {

    public static String format(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Negative input shows as 00:00; 3725 gives 1:02:05, and 59 gives 00:59.
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
