/*
 * Builds a per-user snapshot of channel statistics held in two sparse arrays, one keyed by long
 * and one keyed by int. The constructor copies both into arrays the event owns and stamps the
 * creation time. extraJson writes the SDK version, uid and time, then turns each non-empty array
 * into a JSON array of key/value objects. The event is handled by CycleEventReporter.
 */
package com.netease.nrtc.report.channel;

import android.util.LongSparseArray;
import android.util.SparseArray;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelStatsEvent extends AbsEvent {

    private String uid;
    private long createTime;
    private LongSparseArray<Integer> longKeyStats;
    private SparseArray<Integer> intKeyStats;

    public ChannelStatsEvent(long uid, LongSparseArray<Integer> longKeyStats, SparseArray<Integer> intKeyStats) {
        this.uid = String.valueOf(uid);
        // Entries are copied into a new array, so later puts or removes by the caller on the array
        // it passed do not change what gets reported.
        this.longKeyStats = new LongSparseArray<>();
        // A null or empty argument just leaves the owned array empty. A null value inside a
        // non-null array makes intValue() throw a NullPointerException.
        if (longKeyStats != null && longKeyStats.size() > 0) {
            for (int i = 0; i < longKeyStats.size(); ++i) {
                this.longKeyStats.put(longKeyStats.keyAt(i), longKeyStats.valueAt(i).intValue());
            }
        }
        this.intKeyStats = new SparseArray<>();
        if (intKeyStats != null && intKeyStats.size() > 0) {
            for (int i = 0; i < intKeyStats.size(); ++i) {
                this.intKeyStats.put(intKeyStats.keyAt(i), intKeyStats.valueAt(i).intValue());
            }
        }
        createTime = System.currentTimeMillis();
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject json) throws JSONException {
        json.put(ConfigStrings.getString(""), CallEngine.sdkVersion);
        json.put(ConfigStrings.getString(""), uid);
        json.put(ConfigStrings.getString(""), createTime);
        // Each entry becomes its own object, so {5→3, 9→1} is written as two objects in key order.
        // When the array is empty, the whole field is left out of the JSON.
        if (longKeyStats != null && longKeyStats.size() > 0) {
            JSONArray arr = new JSONArray();
            for (int i = 0; i < longKeyStats.size(); ++i) {
                JSONObject stats = new JSONObject();
                stats.put(ConfigStrings.getString(""), longKeyStats.keyAt(i));
                stats.put(ConfigStrings.getString(""), longKeyStats.valueAt(i));
                arr.put(stats);
            }
            json.put(ConfigStrings.getString(""), arr);
        }
        // This is the same layout as the long-keyed block, built from the int-keyed statistics.
        if (intKeyStats != null && intKeyStats.size() > 0) {
            JSONArray arr = new JSONArray();
            for (int i = 0; i < intKeyStats.size(); ++i) {
                JSONObject stats = new JSONObject();
                stats.put(ConfigStrings.getString(""), intKeyStats.keyAt(i));
                stats.put(ConfigStrings.getString(""), intKeyStats.valueAt(i));
                arr.put(stats);
            }
            json.put(ConfigStrings.getString(""), arr);
        }
    }
}
