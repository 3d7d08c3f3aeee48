/*
 * Removes single entries from the SharedPreferences file whose name is a fixed prefix plus the
 * current app key. Both remove methods add the same prefix to the given key and apply the change
 * asynchronously.
 */
package com.netease.yunxin.nos.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.nos.sdk.NosFacade;

public final class CacheRemover {
    public static void removeCachedKey(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(ConfigStrings.getString("") + key);
        editor.apply();
    }

    public static void removeCachedValue(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(ConfigStrings.getString("") + key);
        editor.apply();
    }

    /**
     * The file name changes with the app key, so each app key keeps its own entries.
     */
    public static SharedPreferences getPrefs() {
        return NosFacade
            .getNosComponent()
            .getContext()
            .getSharedPreferences(ConfigStrings.getString("") + NosFacade.getNosComponent().getAppKey(), Context.MODE_PRIVATE);
    }
}
