/*
 * Captures one lifecycle event of a call as four JSON fields whose keys are looked up in
 * ConfigStrings, and reportClass routes it to CycleEventReporter.
 */
package com.netease.nrtc.cycle;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class CycleEvent extends AbsEvent {
    private String engineType;
    private String callId;
    private String eventTag;
    private long time;

    /**
     * The static CallEngine.engineType and the current wall-clock time are read once here, so a
     * later change to the engine type does not alter an event already built; callId is stored as
     * its decimal string.
     */
    public CycleEvent(long callId, String eventTag) {
        this.callId = String.valueOf(callId);
        this.eventTag = eventTag;
        this.engineType = String.valueOf(CallEngine.engineType);
        this.time = System.currentTimeMillis();
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put(ConfigStrings.getString(""), engineType);
        jsonObject.put(ConfigStrings.getString(""), callId);
        jsonObject.put(ConfigStrings.getString(""), eventTag);
        jsonObject.put(ConfigStrings.getString(""), time);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
