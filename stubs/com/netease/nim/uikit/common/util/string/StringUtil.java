/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.common.util.string.StringUtil (not served).
 */
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    /** 0.42 -> "42%" */
    public static String getPercentString(float percent) {
        return (int) (percent * 100) + "%";
    }
}
