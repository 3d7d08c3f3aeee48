/*
 * A report event that captures the engine version and name from CallEngine statics, a caller-given
 * type and the creation time when it is constructed. When serialized, it writes those four values
 * under keys looked up through ConfigStrings. It is reported through CycleEventReporter.
 */
package com.netease.nrtc.cycle.event;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class CycleEvent extends AbsEvent {
    private long timestamp;
    private String engineVersion;
    private String engineName;
    private int type;

    public CycleEvent(int type) {
        this.engineVersion = String.valueOf(com.netease.nrtc.engine.impl.CallEngine.engineVersion);
        this.engineName = String.valueOf(CallEngine.engineName);
        this.type = type;
        // The timestamp is fixed when the event is built, not when its JSON is produced, so it
        // records when the event happened.
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put(ConfigStrings.getString(""),engineVersion);
        jsonObject.put(ConfigStrings.getString(""),engineName);
        jsonObject.put(ConfigStrings.getString(""),type);
        jsonObject.put(ConfigStrings.getString(""),timestamp);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
