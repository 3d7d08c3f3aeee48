/*
 * Stores one on/off switch in shared preferences under the flagKey and valueKey pair, read and
 * written through SharedPrefsUtils.
 */
package com.prilelia.livemodule;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.sollanor.tool.SharedPrefsUtils;

public class LiveModuleSettings {

    public static final String flagKey = ConfigStrings.getString("");

    public static final String valueKey = ConfigStrings.getString("");

    public static boolean isEnabled(Context context) {
        // Reads as enabled when nothing has been stored yet.
        return SharedPrefsUtils.getBoolean(context, flagKey, valueKey, true);
    }

    public static void setEnabled(Context context, boolean enable) {
        SharedPrefsUtils.putValue(context, flagKey, valueKey, enable);
    }
}
