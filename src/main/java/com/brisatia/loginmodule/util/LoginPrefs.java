package com.brisatia.loginmodule.util;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.sollanor.tool.SharedPrefsUtils;

public class LoginPrefs {
    private static final String prefsName = ConfigStrings.getString("");
    private static final String flagKey = ConfigStrings.getString("");
    private static final String intKey = ConfigStrings.getString("");

    public static int getStoredInt(Context context) {
        return SharedPrefsUtils.getInt(context, prefsName, intKey, 0);
    }

    public static boolean getStoredFlag(Context context) {
        return SharedPrefsUtils.getBoolean(context, prefsName, flagKey);
    }

    public static void setStoredFlag(Context context) {
        SharedPrefsUtils.putValue(context, prefsName, flagKey, true);
    }

    public static void setStoredInt(Context context,int value) {
        SharedPrefsUtils.putValue(context, prefsName, intKey, value);
    }
}
