package com.zenrivio.agora.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Short number texts of the rank banners: values from ten thousand on as "1.25万".
 */
public class NumberFormatUtil {

    public static String format(long value, int scale) {
        if (Math.abs(value) < 10000) {
            return String.valueOf(value);
        }
        return new BigDecimal(value).divide(new BigDecimal(10000), scale, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "万";
    }
}
