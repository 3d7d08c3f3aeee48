package com.zenrivio.agora.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Texts and shares of the PK score bar: fighting values ("1.25万" from ten thousand on), the left
 * side's share in percent, and a countdown as mm:ss.
 */
public class PkFormatUtils {

    public static String formatFighting(int fighting, int scale) {
        if (fighting < 10000) {
            return String.valueOf(fighting);
        }
        return new BigDecimal(fighting).divide(new BigDecimal(10000), scale, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "万";
    }

    /** The left side's share of the bar, 50 while both are 0. */
    public static int getLeftPercent(int left, int right) {
        if (left + right <= 0) {
            return 50;
        }
        return (int) (left * 100L / (left + right));
    }

    public static String formatTime(long seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
