// Stand-in for the NetEase RTC engine's video statistics (com.netease.nrtc.monitor.statistics.report.stats.VideoStats).
package com.netease.nrtc.monitor.statistics.report.stats;

public class VideoStats extends StatsValues {
}
