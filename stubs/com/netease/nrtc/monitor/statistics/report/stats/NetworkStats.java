// Stand-in for the NetEase RTC engine's network statistics (com.netease.nrtc.monitor.statistics.report.stats.NetworkStats).
package com.netease.nrtc.monitor.statistics.report.stats;

public class NetworkStats extends StatsValues {
}
