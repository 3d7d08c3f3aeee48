// Stand-in for the NetEase report SDK's immediate reporter (com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter).
// NetEase's report host can't be had: each event is formatted at once and kept as sent, nothing leaves.
package com.netease.yunxin.report.sdk.report;

import com.netease.yunxin.report.sdk.event.AbsEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ImmediatelyEventReporter {
    private final List<JSONObject> sent = new ArrayList<>();

    public synchronized void report(AbsEvent event) throws JSONException {
        sent.add(event.toJson());
    }

    public synchronized List<JSONObject> getSent() {
        return new ArrayList<>(sent);
    }
}
