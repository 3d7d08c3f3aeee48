/*
 * Reads and writes single values in one private SharedPreferences file; all three methods use the
 * same configured file name.
 */
package com.netease.neliveplayer.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.cymenia.ConfigStrings;

public final class PrefsHelper {
    /**
     * Returns false for a null context, a null preferences object or a missing key.
     */
    public static boolean getBoolean(Context context, String key) {
        boolean ret = false;
        if (context == null) {
            return ret;
        }
        String tag = ConfigStrings.getString("");
        SharedPreferences sharedPreferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return ret;
        }
        ret = sharedPreferences.getBoolean(key, false);
        return ret;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        String tag = ConfigStrings.getString("");
        SharedPreferences sharedPreferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and blocks the calling thread until the value is stored; a
        // null context above makes the call a no-op.
        editor.commit();
    }

    /**
     * Works like putBoolean but stores a string; a null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        String tag = ConfigStrings.getString("");
        SharedPreferences sharedPreferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
