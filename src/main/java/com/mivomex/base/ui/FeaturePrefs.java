/*
 * Writes single values into the private feature_switches preference file. Each call opens its own
 * editor and applies it asynchronously, and each call to of makes a new wrapper.
 */
package com.mivomex.base.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Storage of the feature switches.
 */
class FeaturePrefs {

    private static final String PREFS = "feature_switches";

    private final SharedPreferences prefs;

    private FeaturePrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static FeaturePrefs of(Context context) {
        return new FeaturePrefs(context);
    }

    void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Once a key is removed, later reads fall back to their default value.
     */
    void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
