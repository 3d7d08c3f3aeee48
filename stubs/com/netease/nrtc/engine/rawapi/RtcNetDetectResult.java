// Stand-in for the NetEase RTC engine's network detection result (com.netease.nrtc.engine.rawapi.RtcNetDetectResult).
package com.netease.nrtc.engine.rawapi;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcNetDetectResult {
    public String address;
    public int type;
    public int lossRate;
    public int rttAvg;

    public JSONObject toJsonObj() {
        JSONObject json = new JSONObject();
        try {
            json.put("address", address).put("type", type).put("loss", lossRate).put("rtt", rttAvg);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
