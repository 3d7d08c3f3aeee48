// Stand-in for the NetEase RTC engine's collection check (com.netease.nrtc.utility.CollectionChecks).
package com.netease.nrtc.utility;

import java.util.Collection;

public final class CollectionChecks {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
