// Stand-in for the NetEase RTC engine's value helper (com.netease.nrtc.engine.rawapi.RawApi).
package com.netease.nrtc.engine.rawapi;

public final class RawApi {
    // 0 for a missing or non-numeric value.
    public static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
