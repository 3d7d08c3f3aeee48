// Stand-in for the NetEase RTC engine's audio statistics (com.netease.nrtc.monitor.statistics.report.stats.AudioStats).
package com.netease.nrtc.monitor.statistics.report.stats;

public class AudioStats extends StatsValues {
}
