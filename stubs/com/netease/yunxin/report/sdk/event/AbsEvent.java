// Stand-in for the NetEase report SDK's event base (com.netease.yunxin.report.sdk.event.AbsEvent): an event formats
// itself as JSON (extraJson) and names the reporter that sends it and how often a send is retried.
package com.netease.yunxin.report.sdk.event;

import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsEvent {
    public void extraJson(JSONObject json) throws JSONException {
    }

    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }

    public int retryCount() {
        return 1;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        extraJson(json);
        return json;
    }
}
