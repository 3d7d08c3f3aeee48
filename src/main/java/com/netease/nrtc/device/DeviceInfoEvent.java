/*
 * Describes the current device and app in one JSON object: platform fields from android.os.Build,
 * a summary, network operator and network type from DeviceInfo, the CallEngine device tag and the
 * app version. It is routed to ImmediatelyEventReporter and overrides retryCount with 4.
 */
package com.netease.nrtc.device;

import android.os.Build;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.nrtc.utility.AppUtils;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoEvent extends AbsEvent {

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put(ConfigStrings.getString(""),CallEngine.deviceTag);
        jsonObject.put(ConfigStrings.getString(""),ConfigStrings.getString(""));
        jsonObject.put(ConfigStrings.getString(""),ConfigStrings.getString("")+ Build.VERSION.RELEASE);
        // DeviceInfo.create is called separately for the summary, operator and network type
        // entries, each time with the static CallEngine.context read when extraJson runs, not when
        // the event was constructed.
        jsonObject.put(ConfigStrings.getString(""),com.netease.nrtc.config.DeviceInfo.create(CallEngine.context).buildSummary());
        jsonObject.put(ConfigStrings.getString(""),com.netease.nrtc.config.DeviceInfo.create(CallEngine.context).getNetworkOperator());
        jsonObject.put(ConfigStrings.getString(""),com.netease.nrtc.config.DeviceInfo.create(CallEngine.context).getNetworkType());
        jsonObject.put(ConfigStrings.getString(""),String.valueOf(Build.VERSION.SDK_INT));
        jsonObject.put(ConfigStrings.getString(""),Build.MANUFACTURER);
        jsonObject.put(ConfigStrings.getString(""),Build.MODEL);
        jsonObject.put(ConfigStrings.getString(""), AppUtils.getVersion());
    }

    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }

    @Override
    public int retryCount() {
        return 4;
    }
}
