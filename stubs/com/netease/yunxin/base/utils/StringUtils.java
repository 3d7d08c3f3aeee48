// Stand-in for the NetEase base SDK's string checks (com.netease.yunxin.base.utils.StringUtils).
package com.netease.yunxin.base.utils;

public final class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }
}
