// Stand-in for the NetEase RTC engine's device class (com.netease.nrtc.utility.DeviceTier): 1 low-end (two cores or
// fewer), 2 mid (up to four), 3 high.
package com.netease.nrtc.utility;

public final class DeviceTier {
    public static int getTier() {
        int cores = Runtime.getRuntime().availableProcessors();
        return cores <= 2 ? 1 : cores <= 4 ? 2 : 3;
    }
}
