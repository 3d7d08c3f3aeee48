// Stand-in for the NetEase report SDK's periodic reporter (com.netease.yunxin.report.sdk.report.CycleEventReporter):
// events wait in a batch until the next cycle formats them. Nothing is sent to NetEase's report host.
package com.netease.yunxin.report.sdk.report;

import com.netease.yunxin.report.sdk.event.AbsEvent;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class CycleEventReporter {
    private final List<AbsEvent> pending = new ArrayList<>();

    public synchronized void report(AbsEvent event) {
        pending.add(event);
    }

    public synchronized int pendingCount() {
        return pending.size();
    }

    // One cycle: the pending events formatted as a batch; the batch is emptied.
    public synchronized JSONArray cycle() throws JSONException {
        JSONArray batch = new JSONArray();
        for (AbsEvent event : pending) {
            batch.put(event.toJson());
        }
        pending.clear();
        return batch;
    }
}
