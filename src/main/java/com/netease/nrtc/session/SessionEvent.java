/*
 * Records one session event for a call with its id, engine version, event tag and creation time,
 * and routes it to ImmediatelyEventReporter with a retryCount of 4 rather than to the cycle
 * reporter.
 */
package com.netease.nrtc.session;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionEvent extends AbsEvent {
    private String callId;
    private String engineVersion;
    private String eventTag;
    private long createTime;

    /**
     * The engine version is copied from the static CallEngine.engineVersion when the event is
     * built, and createTime is wall-clock milliseconds taken at that same moment.
     */
    public SessionEvent(long callId, String eventTag) {
        this.callId = String.valueOf(callId);
        this.engineVersion = String.valueOf(CallEngine.engineVersion);
        this.eventTag = eventTag;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put(ConfigStrings.getString(""), callId);
        jsonObject.put(ConfigStrings.getString(""), engineVersion);
        jsonObject.put(ConfigStrings.getString(""), eventTag);
        jsonObject.put(ConfigStrings.getString(""), createTime);
    }

    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }

    @Override
    public int retryCount() {
        return 4;
    }
}
