/*
 * Routes log messages by SDK type. Components register a LogCallback under their SDK type, and
 * logInfo and logError send to that callback or fall back to android.util.Log. The tag gets a
 * fixed prefix either way. The map is a plain HashMap with no synchronization.
 */
package com.netease.yunxin.report.util;

import android.text.TextUtils;
import android.util.Log;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.report.sdk.ReportComponent;

import java.util.HashMap;

public final class ReportLogger {

    /**
     * Holds one callback per SDK type, so registering the same type again replaces the earlier
     * callback.
     */
    private final static HashMap<String, ReportComponent.LogCallback> callbacks = new HashMap<>();

    public static void logInfo(final String sdkType, final String tag, final String msg) {
        ReportComponent.LogCallback cb = getCallback(sdkType);
        if (cb != null) {
            cb.log(Log.INFO, ConfigStrings.decode("") + tag, msg);
        } else {
            Log.i(ConfigStrings.decode("") + tag, msg);
        }
    }

    public static void logError(final String sdkType, final String tag, final String msg) {
        ReportComponent.LogCallback cb = getCallback(sdkType);
        if (cb != null) {
            cb.log(Log.ERROR, ConfigStrings.decode("") + tag, msg);
        } else {
            Log.e(ConfigStrings.decode("") + tag, msg);
        }
    }

    public static void register(ReportComponent component) {
        // A component with an empty type or no callback is ignored, leaving any earlier
        // registration for that type in place.
        if (TextUtils.isEmpty(component.getSdkType()) || component.getLogCallback() == null) {
            return;
        }
        callbacks.put(component.getSdkType(), component.getLogCallback());
    }

    public static void unregister(ReportComponent component) {
        if (TextUtils.isEmpty(component.getSdkType())) {
            return;
        }
        // Removes by type alone, even if a different component registered that type.
        callbacks.remove(component.getSdkType());
    }

    /**
     * A null or unregistered type returns null, which sends the message to android.util.Log,
     * because register never stores an empty key.
     */
    private static ReportComponent.LogCallback getCallback(final String sdkType) {
        return callbacks.get(sdkType);
    }
}
