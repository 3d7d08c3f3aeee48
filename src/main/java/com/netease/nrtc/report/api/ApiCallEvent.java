/*
 * Records one API call made by the app as a report event: the constructor stamps the SDK version
 * and the wall-clock time, and extraJson writes the five captured values into the event's JSON.
 * reportClass sends the event to the periodic CycleEventReporter rather than to an immediate
 * upload.
 */
package com.netease.nrtc.report.api;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCallEvent extends AbsEvent {

    private String sdkVersion;// sdk 版本
    private String userId; // 用户id
    private String channelName; // 频道名
    private long timestamp; //调用时间戳
    private int resultCode; // 结果码

    public ApiCallEvent(String channelName, String userId, int resultCode) {
        this.sdkVersion = String.valueOf(CallEngine.sdkVersion);
        this.channelName = channelName;
        this.userId = userId;
        this.resultCode = resultCode;
        // The time is taken when the event is constructed, so it marks when the call result was
        // recorded, not when the report is sent.
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject json) throws JSONException {
        json.put(ConfigStrings.getString(""), sdkVersion);
        json.put(ConfigStrings.getString(""), channelName);
        json.put(ConfigStrings.getString(""), userId);
        json.put(ConfigStrings.getString(""), resultCode);
        json.put(ConfigStrings.getString(""), timestamp);
    }
}
