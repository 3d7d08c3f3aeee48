/*
 * Sends log messages to the host-supplied NosComponent.LogCallback when one is set, or to
 * android.util.Log otherwise, prefixing every tag with a configured string. Each method first
 * copies the static callback into a local, so a reassignment from another thread between the null
 * check and the call cannot cause a NullPointerException.
 */
package com.netease.yunxin.nos.network;

import android.util.Log;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.nos.sdk.NosComponent;

public final class Logger2 {
    /**
     * Settable by the host at any time; null means logging goes to the platform log.
     */
    public static NosComponent.LogCallback callback;

    public static void debug(String tag, String message) {
        NosComponent.LogCallback logCallback = callback;
        if (logCallback != null) {
            logCallback.log(Log.DEBUG, ConfigStrings.getString("") + tag, message);
        } else {
            Log.d(ConfigStrings.getString("") + tag, message);
        }
    }

    public static void info(String tag, String message) {
        NosComponent.LogCallback logCallback = callback;
        if (logCallback != null) {
            logCallback.log(Log.INFO, ConfigStrings.getString("") + tag, message);
        } else {
            Log.i(ConfigStrings.getString("") + tag, message);
        }
    }

    public static void warn(String tag, String message) {
        NosComponent.LogCallback logCallback = callback;
        if (logCallback != null) {
            logCallback.log(Log.WARN, ConfigStrings.getString("") + tag, message);
        } else {
            Log.w(ConfigStrings.getString("") + tag, message);
        }
    }

    public static void error(String tag, String message) {
        NosComponent.LogCallback logCallback = callback;
        if (logCallback != null) {
            logCallback.log(Log.ERROR, ConfigStrings.getString("") + tag, message);
        } else {
            Log.e(ConfigStrings.getString("") + tag, message);
        }
    }

    public static void errorWithException(String tag, String error, Exception exception) {
        NosComponent.LogCallback logCallback = callback;
        if (logCallback != null) {
            // The stack trace is converted to text and appended after a separator, so the callback
            // receives the whole trace in the message string.
            logCallback.log(Log.ERROR, ConfigStrings.getString("") + tag, error + ConfigStrings.getString("") + Log.getStackTraceString(exception));
        } else {
            Log.e(ConfigStrings.getString("") + tag, error + ConfigStrings.getString("") + Log.getStackTraceString(exception));
        }
    }

}
