/*
 * Static accessors over one private preferences file. Vibration reads true and the guide flag
 * reads false until something has been written, and writes use apply, which saves in the
 * background.
 */
package com.seltera.userinfo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Local preferences of the user module: vibration on new messages, the chat-script guide seen once. */
public class UserInfoPrefs {
    private static final String FILE = "userinfo_prefs";
    private static final String KEY_SHOCK = "shock_enabled";
    private static final String KEY_GUIDE = "trick_guide_shown";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean isShockEnabled(Context context) {
        return prefs(context).getBoolean(KEY_SHOCK, true);
    }

    public static void setShockEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_SHOCK, enabled).apply();
    }

    public static boolean isGuideShown(Context context) {
        return prefs(context).getBoolean(KEY_GUIDE, false);
    }

    /**
     * The guide flag is set only here and never reset, so after one call isGuideShown stays true
     * for as long as the stored data lasts.
     */
    public static void markGuideShown(Context context) {
        prefs(context).edit().putBoolean(KEY_GUIDE, true).apply();
    }
}
