// Stand-in for the NetEase RTC engine's session monitor record (com.netease.nrtc.monitor.MonitorInfo).
package com.netease.nrtc.monitor;

public class MonitorInfo {
    public long startTime = System.currentTimeMillis();
}
