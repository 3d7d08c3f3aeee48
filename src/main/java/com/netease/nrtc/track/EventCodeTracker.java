/*
 * Assigns thirteen consecutive integer event codes and maps each to a name string, which
 * TrackEvent uses to turn a code into its event name. As a tracker it serializes its collected
 * events into one JSON array. The codes and the map are set up during class initialization, in
 * declaration order.
 */
package com.netease.nrtc.track;

import android.util.SparseArray;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import java.util.ArrayList;

import org.json.JSONException;

public class EventCodeTracker extends AbsEventTracker {
    /**
     * Shared counter that each code initializer below pre-increments in textual order, so
     * eventCode1 is 1 and eventCode13 is 13; it has to stay declared above them, since static
     * initializers run top to bottom.
     */
    private static int counter = 0;

    public static final int eventCode1 = ++counter;
    public static final int eventCode2 = ++counter;
    public static final int eventCode3 = ++counter;
    public static final int eventCode4 = ++counter;
    public static final int eventCode5 = ++counter;
    public static final int eventCode6 = ++counter;
    public static final int eventCode7 = ++counter;
    public static final int eventCode8 = ++counter;
    public static final int eventCode9 = ++counter;
    public static final int eventCode10 = ++counter;
    public static final int eventCode11 = ++counter;
    public static final int eventCode12 = ++counter;
    public static final int eventCode13 = ++counter;

    /**
     * The static block fills this only after every code field is assigned, so the keys are already
     * 1 to 13 when used.
     */
    private static final SparseArray<String> eventNames = new SparseArray<>();

    static {
        eventNames.put(eventCode1, ConfigStrings.getString(""));
        eventNames.put(eventCode2, ConfigStrings.getString(""));
        eventNames.put(eventCode3, ConfigStrings.getString(""));
        eventNames.put(eventCode4, ConfigStrings.getString(""));
        eventNames.put(eventCode5, ConfigStrings.getString(""));
        eventNames.put(eventCode6, ConfigStrings.getString(""));
        eventNames.put(eventCode7, ConfigStrings.getString(""));
        eventNames.put(eventCode8, ConfigStrings.getString(""));
        eventNames.put(eventCode9, ConfigStrings.getString(""));
        eventNames.put(eventCode10, ConfigStrings.getString(""));
        eventNames.put(eventCode11, ConfigStrings.getString(""));
        eventNames.put(eventCode12, ConfigStrings.getString(""));
        eventNames.put(eventCode13, ConfigStrings.getString(""));
    }

    /**
     * Returns null for a code with no entry, such as 0 or 14, since SparseArray.get yields null
     * for a missing key.
     */
    public static String eventNameOf(int eventCode) {
        return eventNames.get(eventCode);
    }

    @Override
    protected Object collectJson(ArrayList<AbsEvent> events) throws JSONException {
        return convertEventToJsonArray(events);
    }

    @Override
    public String eventName() {
        return ConfigStrings.getString("");
    }
}
