/*
 * Holds per-feature settings in FeaturePrefs. init creates the singleton and writes each
 * FeatureType's resource id under that type's name; setFeatureEnabled and removeFeature later
 * overwrite or delete that entry. init must run before getInstance, which throws otherwise.
 */
package com.mivomex.base.ui;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.mivomex.base.model.FeatureType;

public class FeatureSwitchManager {
    private static FeatureSwitchManager instance;
    private Context appContext;

    private FeatureSwitchManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        this.appContext = context.getApplicationContext();
    }
    public static void init(Context context) {
        instance = new FeatureSwitchManager(context);
        for (FeatureType type : FeatureType.values()) {
            FeaturePrefs.of(context).putInt(type.getName(), type.getResId());
        }
    }
    public static FeatureSwitchManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(ConfigStrings.getString(""));
        }
        return instance;
    }

    public void setFeatureEnabled(FeatureType type, boolean enabled) {
        FeaturePrefs.of(appContext).putBoolean(type.getName(), enabled);
    }
    public void removeFeature(FeatureType type) {
        FeaturePrefs.of(appContext).remove(type.getName());
    }
}
