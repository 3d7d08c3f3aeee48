/*
 * Records a user joining a channel. The constructor takes numeric ids, stores them as strings, and
 * asks StartTimeRecorder when the join for that channel started, to work out how long joining
 * took. extraJson writes the six fields, and the event goes to CycleEventReporter.
 */
package com.netease.nrtc.report.api;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.report.StartTimeRecorder;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

// 用户加入频道事件统计
public class JoinEvent extends AbsEvent {
    private String sdkVersion; // sdk版本号
    private String uid; // 用户uid
    private String channelId; // 频道名
    private int mode;
    private long timestamp; // 时间戳
    private long elapsedSinceStart; // 距开始时间的毫秒数，未知时为-1

    public JoinEvent(long uid, long channelId, int mode) {
        this.sdkVersion = String.valueOf(CallEngine.sdkVersion);
        this.uid = String.valueOf(uid);
        this.channelId = String.valueOf(channelId);
        this.mode = mode;
        this.timestamp = System.currentTimeMillis();
        // Set to -1 first, so the value stays -1 whenever no usable start time is found below.
        this.elapsedSinceStart = -1;
        // The lookup uses the numeric channelId parameter, not the string field of the same name.
        long startTime = StartTimeRecorder.getInstance().getStartTime(channelId);
        // A start time of zero or below means none was recorded. For example, a start of 1000 and
        // a current time of 1500 gives 500.
        if (startTime > 0) {
            elapsedSinceStart = System.currentTimeMillis() - startTime;
        }
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject json) throws JSONException {
        json.put(ConfigStrings.getString(""), sdkVersion);
        json.put(ConfigStrings.getString(""), uid);
        json.put(ConfigStrings.getString(""), channelId);
        json.put(ConfigStrings.getString(""), mode);
        json.put(ConfigStrings.getString(""), timestamp);
        json.put(ConfigStrings.getString(""), elapsedSinceStart);
    }
}
