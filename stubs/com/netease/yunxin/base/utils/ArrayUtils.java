// Stand-in for the NetEase base SDK's array helper (com.netease.yunxin.base.utils.ArrayUtils).
package com.netease.yunxin.base.utils;

public final class ArrayUtils {
    public static boolean contains(int[] array, int value) {
        if (array == null) {
            return false;
        }
        for (int v : array) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}
