// Stand-in for the NetEase RTC engine's snapshot source (com.netease.nrtc.monitor.statistics.report.StatsSource).
package com.netease.nrtc.monitor.statistics.report;

public interface StatsSource {
    StatsSnapshot getSnapshot();
}
