// Stand-in for the NetEase RTC engine's event dispatcher (com.netease.nrtc.EventDispatcher): hands each event to
// the reporter it names. NetEase's report and NOS hosts can't be had: uploads are answered with a failure.
package com.netease.nrtc;

import com.netease.yunxin.nos.sdk.UploadCallback;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import org.json.JSONException;

public final class EventDispatcher {
    public static final ImmediatelyEventReporter IMMEDIATE = new ImmediatelyEventReporter();
    public static final CycleEventReporter CYCLE = new CycleEventReporter();

    public static void dispatch(AbsEvent event) {
        if (event == null) {
            return;
        }
        if (event.reportClass() == CycleEventReporter.class) {
            CYCLE.report(event);
            return;
        }
        try {
            IMMEDIATE.report(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void post(AbsEvent event) {
        dispatch(event);
    }

    public static void upload(String tag, String filePath, String objectKey, UploadCallback callback) {
        if (callback != null) {
            callback.onFailure(tag, 503, "upload host not available");
        }
    }
}
