/*
 * Batches cached events by turning the whole cache list into one JSON array with the base-class
 * helper, and names the batch with a ConfigStrings lookup.
 */
package com.netease.nrtc.cycle.event;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import java.util.ArrayList;

import org.json.JSONException;

public class CycleEventTracker extends AbsEventTracker {
    @Override
    protected Object collectJson(ArrayList<AbsEvent> cacheList) throws JSONException {
        return convertEventToJsonArray(cacheList);
    }


    @Override
    public String eventName() {
        return ConfigStrings.getString("");
    }
}
