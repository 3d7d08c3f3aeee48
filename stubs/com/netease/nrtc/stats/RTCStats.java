// Stand-in for the NetEase RTC engine's call statistics (com.netease.nrtc.stats.RTCStats): named counters.
package com.netease.nrtc.stats;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class RTCStats {
    private final Map<String, Long> values = new LinkedHashMap<>();

    public RTCStats put(String name, long value) {
        values.put(name, value);
        return this;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Long> e : values.entrySet()) {
            json.put(e.getKey(), e.getValue());
        }
        return json;
    }
}
