/*
 * Writes a single int value into a JSON object under a ConfigStrings key, and does nothing when
 * the object is null.
 */
package com.netease.nrtc.monitor.statistics;

import com.cymenia.ConfigStrings;

import org.json.JSONException;
import org.json.JSONObject;

public class IntStatFiller implements JsonFiller{

    private int value;

    @Override
    public void fillJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            jsonObject.put(ConfigStrings.getString(""), value);
        }
    }

    public Builder newBuilder() {
        return new Builder();
    }

    /**
     * An inner class that writes straight into the enclosing filler, so setValue changes that
     * filler itself; the value stays 0 until it is set.
     */
    public class Builder {
        Builder() {}

        public Builder setValue(int value) {
            IntStatFiller.this.value = value;
            return this;
        }
    }
}
