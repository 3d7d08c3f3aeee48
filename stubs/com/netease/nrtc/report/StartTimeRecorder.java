// Stand-in for the NetEase RTC engine's join-time record (com.netease.nrtc.report.StartTimeRecorder): when the
// join of each channel started, for the join report's duration.
package com.netease.nrtc.report;

import java.util.concurrent.ConcurrentHashMap;

public final class StartTimeRecorder {
    private static final StartTimeRecorder INSTANCE = new StartTimeRecorder();
    private final ConcurrentHashMap<Long, Long> startTimes = new ConcurrentHashMap<>();

    public static StartTimeRecorder getInstance() {
        return INSTANCE;
    }

    public void recordStart(long channelId) {
        startTimes.put(channelId, System.currentTimeMillis());
    }

    // 0 when no start was recorded for the channel.
    public long getStartTime(long channelId) {
        Long t = startTimes.get(channelId);
        return t == null ? 0 : t;
    }
}
