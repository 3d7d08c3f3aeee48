// Stand-in for the NetEase report SDK's event tracker (com.netease.yunxin.report.sdk.tracker.AbsEventTracker):
// collects events of one kind and formats them into one report under the tracker's event name.
package com.netease.yunxin.report.sdk.tracker;

import com.netease.yunxin.report.sdk.event.AbsEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public abstract class AbsEventTracker {
    private final ArrayList<AbsEvent> cache = new ArrayList<>();

    public abstract String eventName();

    protected abstract Object collectJson(ArrayList<AbsEvent> events) throws JSONException;

    public synchronized void track(AbsEvent event) {
        cache.add(event);
    }

    public synchronized int size() {
        return cache.size();
    }

    // The report of the events tracked so far, { eventName: collected }; the cache is emptied.
    public synchronized JSONObject flush() throws JSONException {
        JSONObject report = new JSONObject();
        report.put(eventName(), collectJson(new ArrayList<>(cache)));
        cache.clear();
        return report;
    }

    protected JSONArray convertEventToJsonArray(ArrayList<AbsEvent> events) throws JSONException {
        JSONArray array = new JSONArray();
        for (AbsEvent event : events) {
            array.put(event.toJson());
        }
        return array;
    }
}
