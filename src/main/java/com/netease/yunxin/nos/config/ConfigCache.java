/*
 * Stores a fetched link configuration in the per-app-key SharedPreferences file and reads it back.
 * saveConfig takes a version string and a link array from the JSON and joins the links into one
 * delimited string. It stores that string under two keys, once as-is and once after a regex
 * substitution, then records the save time. loadLinkAddresses later splits one of those strings
 * back into an array. Writes use apply, so they are asynchronous.
 */
package com.netease.yunxin.nos.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.nos.network.Logger2;
import com.netease.yunxin.nos.sdk.NosFacade;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigCache {
    /**
     * A missing version field or link array throws JSONException, which stops the whole save,
     * including the timestamp. An empty array makes joinStrings return null, so no links are
     * written but the timestamp still is.
     */
    static void saveConfig(Context context, JSONObject configObj) {
        try {
            String version = configObj.getString(ConfigStrings.getString(""));
            Logger2.debug(ConfigStrings.getString(""), ConfigStrings.getString("") + version);

            String accelerateLinks = joinStrings(configObj.getJSONArray(ConfigStrings.getString("")));
            Logger2.debug(ConfigStrings.getString(""), ConfigStrings.getString("") + accelerateLinks);

            if (!TextUtils.isEmpty(version)) {
                saveString(context, ConfigStrings.getString(""), version);
            }

            if (!TextUtils.isEmpty(accelerateLinks)) {
                saveString(context, ConfigStrings.getString(""), accelerateLinks);
                Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString("") + accelerateLinks);

                // replaceAll treats its first argument as a regular expression and replaces every
                // match, which gives a second form of the same link list.
                String uploadLinks = accelerateLinks.replaceAll(ConfigStrings.getString(""), ConfigStrings.getString(""));
                saveString(context, ConfigStrings.getString(""), uploadLinks);
                Logger2.debug(ConfigStrings.getString(""), ConfigStrings.getString("") + uploadLinks);
            }

            saveLong(context, ConfigStrings.getString(""), System.currentTimeMillis());
            Logger2.debug(ConfigStrings.getString(""), ConfigStrings.getString(""));
        } catch (JSONException error) {
            Logger2.errorWithException(ConfigStrings.getString(""), ConfigStrings.getString(""), error);
        }
    }

    static String getStringValue(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    /**
     * The flag only picks which of the two cached keys is read. A null result means nothing was
     * stored under that key; otherwise the string is split on a regex delimiter.
     */
    static String[] loadLinkAddresses(Context context, boolean fromNetwork) {
        String linkStr;
        if (!fromNetwork) {
            linkStr = getStringValue(context, ConfigStrings.getString(""));
        } else {
            linkStr = getStringValue(context, ConfigStrings.getString("") );
        }
        if (linkStr == null) {
            return null;
        }

        return linkStr.split(ConfigStrings.getString(""));
    }

    /**
     * Puts a separator between elements but none after the last, so [a, b, c] gives a, sep, b,
     * sep, c. A JSONException partway through is logged and the partial text is returned.
     */
    private static String joinStrings(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < array.length(); i++) {
                sb.append(array.getString(i));
                if (i != (array.length() - 1)) {
                    sb.append(ConfigStrings.getString(""));
                }
            }
        } catch (JSONException e) {
            Logger2.errorWithException(ConfigStrings.getString(""), ConfigStrings.getString(""), e);
        }
        return sb.toString();
    }

    static void saveLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    static long loadLong(Context context, String key) {
        // Returns 0 when the key is absent, and callers compare against that as the never-stored
        // value.
        return getPrefs(context).getLong(key, 0);
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(
            new StringBuilder(ConfigStrings.getString("")).append(NosFacade.getNosComponent().getAppKey()).toString(),
            Context.MODE_PRIVATE);
    }
}
