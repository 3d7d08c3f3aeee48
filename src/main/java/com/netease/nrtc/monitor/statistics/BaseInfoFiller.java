/*
 * Fills a statistics JSON object with common base fields: a constant 2, the current time, the
 * lowercase label of the current network category, the engine version name and the session id
 * given at construction. Checker.checkNotNull is applied to the target before any field is
 * written.
 */
package com.netease.nrtc.monitor.statistics;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.utility.netinfo.NetworkUtils;
import com.netease.yunxin.base.utils.Checker;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfoFiller implements JsonFiller {
    private final String sessionId;

    public BaseInfoFiller(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void fillJson(JSONObject jsonObject) throws JSONException {
        Checker.checkNotNull(jsonObject);
        jsonObject.put(ConfigStrings.getString(""), 2);
        jsonObject.put(ConfigStrings.getString(""), System.currentTimeMillis());
        // The network category is read from CallEngine's context on every call, so each fill
        // reflects the network at that moment.
        jsonObject.put(ConfigStrings.getString(""), NetworkUtils.getNetworkTypeLabel(NetworkUtils.getNetworkCategory(CallEngine.context)).toLowerCase());
        jsonObject.put(ConfigStrings.getString(""), IRtcEngine.versionName());
        jsonObject.put(ConfigStrings.getString(""), sessionId);
    }
}
