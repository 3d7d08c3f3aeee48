/*
 * Names join events from ConfigStrings and serializes each collected batch of JoinEvent objects
 * into a JSON array with the inherited convertEventToJsonArray.
 */
package com.netease.nrtc.report.api;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import java.util.ArrayList;

import org.json.JSONException;

public class JoinEventTracker extends AbsEventTracker {

    @Override
    public String eventName() {
        return ConfigStrings.getString("");
    }

    @Override
    protected Object collectJson(ArrayList<AbsEvent> events) throws JSONException {
        return convertEventToJsonArray(events);
    }
}
