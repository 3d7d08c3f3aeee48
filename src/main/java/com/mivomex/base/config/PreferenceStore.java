/*
 * Reads and writes one string preference, under a store name and key fetched from ConfigStrings
 * once when the class loads.
 */
package com.mivomex.base.config;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.sollanor.tool.SharedPrefsUtils;

public class PreferenceStore {
    public static final String PREF_NAME = ConfigStrings.getString("");
    public static final String PREF_KEY = ConfigStrings.getString("");

    /**
     * Returns the stored string, or null when the lookup throws ClassCastException.
     */
    public static String readValue(Context context) {
        try {
            return SharedPrefsUtils.getString(context, PREF_NAME, PREF_KEY);
        } catch (ClassCastException e) { // hidden names: other flags share the same (blank) key
            return null;
        }
    }

    public static void saveValue(Context context,String value) {
        SharedPrefsUtils.putValue(context, PREF_NAME, PREF_KEY, (Object) value);
    }
}
