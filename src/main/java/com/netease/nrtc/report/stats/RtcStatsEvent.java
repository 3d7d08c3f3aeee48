/*
 * Carries one reporting period of RTC statistics: a summary and the period's time bounds are
 * passed in at construction, and individual samples are added one by one with addStats. extraJson
 * writes the summary's JSON, an array with the JSON of every sample, and both timestamps. The
 * event is handled by CycleEventReporter.
 */
package com.netease.nrtc.report.stats;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.stats.RTCStats;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RtcStatsEvent extends AbsEvent {

    private List<RTCStats> statsList = new ArrayList<>();
    private long createTime;
    private long endTime;
    private RTCStats summary;

    public RtcStatsEvent(long createTime, long endTime, RTCStats summary) {
        this.createTime = createTime;
        this.endTime = endTime;
        this.summary = summary;
    }

    /**
     * Null samples are accepted here and skipped when the array is built.
     */
    public void addStats(RTCStats rtcStats) {
        statsList.add(rtcStats);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject json) throws JSONException {
        // A null summary leaves its key out of the JSON entirely.
        if (summary != null) {
            json.put(ConfigStrings.getString(""), summary.toJson());
        }

        // The sample array is always written, even when empty, so a period with no samples still
        // carries the field.
        JSONArray arr = new JSONArray();
        for (RTCStats stats : statsList) {
            if (stats != null) {
                arr.put(stats.toJson());
            }
        }

        json.put(ConfigStrings.getString(""), arr);
        json.put(ConfigStrings.getString(""), endTime);
        json.put(ConfigStrings.getString(""), createTime);
    }
}
