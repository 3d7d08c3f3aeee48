/*
 * Builds a tracking record from an event code, a sub type and a value, resolving the code to a
 * name through EventCodeTracker.eventNameOf at construction. Serialization writes name, sub type,
 * engine type, engine version and time; for one particular event name the extra and value are
 * packed into a nested JSON string, and otherwise the value becomes its own field when non-empty.
 */
package com.netease.nrtc.track;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackEvent extends AbsEvent {

    private String eventName;
    private String subType;
    private String value;
    private long time;

    private String extra;
    private String extraValue;

    /**
     * The shorter constructors chain into the five-argument one, passing null for whichever of
     * extra and extraValue they lack.
     */
    public TrackEvent(int eventCode, String subType, String value) {
        this(eventCode, subType, value, null);
    }

    public TrackEvent(int eventCode, String subType, String value, String extra) {
        this(eventCode, subType, value, extra, null);
    }

    public TrackEvent(int eventCode, String subType, String value, String extra, String extraValue) {
        this.eventName = EventCodeTracker.eventNameOf(eventCode);
        this.subType = subType;
        this.value = value;
        this.time = System.currentTimeMillis();
        // A null or empty extra string leaves the field null, so later checks treat it as absent.
        if (!TextUtils.isEmpty(extra)) {
            this.extra = extra;
        }
        if (!TextUtils.isEmpty(extraValue)) {
            this.extraValue = extraValue;
        }
    }

    /**
     * Boolean form: the flag selects the subType through ConfigStrings, and value is left null.
     */
    public TrackEvent(int eventCode, boolean value) {
        this(eventCode, ConfigStrings.getString(value ? "" : ""), null);
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put(ConfigStrings.getString(""), eventName);
        jsonObject.put(ConfigStrings.getString(""), subType);
        jsonObject.put(ConfigStrings.getString(""), String.valueOf(CallEngine.engineType));
        jsonObject.put(ConfigStrings.getString(""), String.valueOf(CallEngine.engineVersion));

        // one event kind carries its extra fields as a nested JSON string
        if (eventName.equals(ConfigStrings.getString(""))) {
            JSONObject jsonObjectExtra = new JSONObject();
            if (!TextUtils.isEmpty(extra))
                jsonObjectExtra.put(ConfigStrings.getString(""), extra);

            // The value goes into the nested object only when subType equals one specific
            // ConfigStrings entry and value is non-empty.
            if (!TextUtils.isEmpty(subType) && subType.equals(ConfigStrings.getString("")) && !TextUtils.isEmpty(value))
                jsonObjectExtra.put(ConfigStrings.getString(""), value);

            jsonObject.put(ConfigStrings.getString(""), jsonObjectExtra.toString());
        } else {
            if (!TextUtils.isEmpty(value)) {
                jsonObject.put(ConfigStrings.getString(""), value);
            }
        }

        jsonObject.put(ConfigStrings.getString(""), time);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

}
