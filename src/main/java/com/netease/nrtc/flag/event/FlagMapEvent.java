/*
 * A report event for one flag change, given as an index and an on/off state, together with engine
 * version, engine name and creation time. When it is serialized, the flag is merged into a map
 * shared by every instance, so each event's JSON carries all flags recorded so far, not just its
 * own.
 */
package com.netease.nrtc.flag.event;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class FlagMapEvent extends AbsEvent {
    private long timestamp;
    private String engineVersion;
    private String engineName;
    private boolean enabled;
    private int index;
    /**
     * Static and never cleared here, so it keeps growing across events, and the same object is put
     * into each event's JSON.
     */
    private static JSONObject flagMap = new JSONObject();

    public FlagMapEvent(boolean enabled, int index) {
        this.engineName = String.valueOf(CallEngine.engineName);
        this.enabled = enabled;
        this.index = index;
        this.engineVersion = String.valueOf(com.netease.nrtc.engine.impl.CallEngine.engineVersion);
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put(ConfigStrings.getString(""),engineVersion);
        jsonObject.put(ConfigStrings.getString(""),engineName);
        // The shared map changes only at serialization, so its contents follow the order in which
        // events are serialized, not built. For example, FlagMapEvent(true, 3) and then
        // FlagMapEvent(false, 3) leave key "3" at 0.
        flagMap.put(index+"",enabled?1:0);
        jsonObject.put(ConfigStrings.getString(""),flagMap);
        jsonObject.put(ConfigStrings.getString(""),timestamp);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
