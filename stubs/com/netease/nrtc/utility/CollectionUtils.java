// Stand-in for the NetEase RTC engine's collection helper (com.netease.nrtc.utility.CollectionUtils).
package com.netease.nrtc.utility;

import java.util.Collection;

public final class CollectionUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
