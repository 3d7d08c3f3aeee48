// Stand-in for the NetEase RTC engine's stats filler (com.netease.nrtc.monitor.statistics.JsonFiller).
package com.netease.nrtc.monitor.statistics;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonFiller {
    void fillJson(JSONObject jsonObject) throws JSONException;
}
