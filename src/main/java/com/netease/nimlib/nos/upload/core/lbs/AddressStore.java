/*
 * Persists server addresses from a JSON response into a private SharedPreferences file and reads
 * them back as split arrays. Every string value is stored Base64-encoded. saveResponse writes the
 * single address, the joined list, a cleaned copy of the list and a timestamp. isCacheFresh checks
 * a stored timestamp against a one-day limit and clears the address string when it is stale.
 * Writing null stores an encoded empty string, which readString reports as null, so a cleared
 * entry and an absent entry look the same to readers.
 */
package com.netease.nimlib.nos.upload.core.lbs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.log.core.impl.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressStore {
    /**
     * Stores the current time in milliseconds under a configured key, using the same putLong path
     * as saveResponse.
     */
    static void markUpdated(Context context) {
        long now = System.currentTimeMillis();

        putLong(context, ConfigStrings.getString(""), now);
    }

    /**
     * Returns false when no timestamp is stored, since getLong3 yields 0, or when the stored time
     * is older than a day. A stale result also clears the cached address string, so callers can
     * invoke this just for that side effect.
     */
    static boolean isCacheFresh(Context context) {
        long updateTime = getLong3(context, ConfigStrings.getString(""));
        boolean fresh = false;
        if (updateTime <= 0L) {
            return false;
        }

        // cached addresses stay valid for one day
        long age = System.currentTimeMillis() - updateTime;
        // Example: a timestamp 86,400,000 ms old is still fresh, and one millisecond later it is
        // stale. A clock set back gives a negative age, which counts as fresh.
        if (age <= 86400000L) {
            fresh = true;
        }

        if (!fresh) {
            clearCache(context);
        }
        return fresh;
    }

    static String loadAddressString(Context context) {
        return readString(context, ConfigStrings.getString(""));
    }

    public static void clearCache(Context context) {
        putString(context, ConfigStrings.getString(""), null);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(ConfigStrings.getString(""), Context.MODE_PRIVATE);
    }

    /**
     * A JSONException on either required field aborts the rest of the method, so no timestamp is
     * written. A missing single address stops the method before the list is even read. The
     * exception is logged and not rethrown.
     */
    static void saveResponse(Context context, JSONObject response) {
        try {
            String address = response.getString(ConfigStrings.getString(""));
            Logger2.debug(ConfigStrings.getString(""), ConfigStrings.getString("") + address);

            String addresses = joinAddresses(response.getJSONArray(ConfigStrings.getString("")));
            Logger2.debug(ConfigStrings.getString(""), ConfigStrings.getString("") + addresses);

            // An empty address or list is skipped rather than written, so any value stored earlier
            // survives.
            if (!TextUtils.isEmpty(address)) {
                putString(context, ConfigStrings.getString(""), address);
            }

            if (!TextUtils.isEmpty(addresses)) {
                putString(context, ConfigStrings.getString(""), addresses);

                Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString("") + addresses);

                // A second copy of the list is stored after the configured replacement is applied.
                // The raw list was already written above.
                addresses = cleanString(addresses);
                putString(context, ConfigStrings.getString(""), addresses);

                Logger2.debug(ConfigStrings.getString(""), ConfigStrings.getString("") + addresses);
            }

            putLong(context, ConfigStrings.getString(""), System.currentTimeMillis());
            Logger2.debug(ConfigStrings.getString(""), ConfigStrings.getString(""));
        } catch (JSONException e) {
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString(""), e);
        }
    }

    /**
     * Returns null for a missing or empty entry and for any decoding failure, so callers check
     * only for null. Decoding uses the platform default charset, matching getBytes in putString.
     */
    private static String readString(Context context, String key) {
        try {
            SharedPreferences prefs = getPrefs(context);
            String encoded = prefs.getString(key, null);
            if (TextUtils.isEmpty(encoded)) {
                return null;
            }
            byte[] bytes = Base64.decode(encoded, Base64.NO_WRAP);
            return new String(bytes);
        } catch (Exception e) {
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString(""), e);
        }
        return null;
    }

    /**
     * usePrimary picks which of two configured keys is read. The result is split on a configured
     * separator, or is null when nothing is stored.
     */
    static String[] loadAddresses(Context context, boolean usePrimary) {
        String[] addresses;
        String stored = readString(context, usePrimary ? ConfigStrings.getString("") : ConfigStrings.getString(""));
        if (stored == null) {
            addresses = null;
        } else {
            addresses = stored.split(ConfigStrings.getString(""));
        }

        return addresses;
    }

    /**
     * Returns null for a null or empty array. Otherwise the separator goes between entries but not
     * after the last, so ["a","b","c"] gives a, separator, b, separator, c. A JSONException in the
     * middle of the loop returns whatever was joined so far.
     */
    private static String joinAddresses(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }

        String joined = "";
        try {
            for (int i = 0; i < array.length(); i++) {
                joined += array.getString(i);
                if (i != array.length() - 1) {
                    joined += ConfigStrings.getString("");
                }
            }
        } catch (JSONException e) {
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString(""), e);
        }

        return joined;
    }

    private static String cleanString(String value) {
        // replaceAll treats its first argument as a regular expression, not as literal text.
        return value.replaceAll(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    private static void putLong(Context context, String key, long value) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    private static long getLong3(Context context, String key) {
        try {
            return getPrefs(context).getLong(key, 0);
        } catch (ClassCastException hiddenKeyShared) {
            return 0;
        }
    }

    private static void putString(Context context, String key, String value) {
        try {
            SharedPreferences prefs = getPrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            // null becomes the Base64 of an empty string, which readString then treats as absent.
            // apply() updates the in-memory preferences at once and writes to disk asynchronously.
            String text = value == null ? "" : value;
            editor.putString(key, Base64.encodeToString(text.getBytes(), Base64.NO_WRAP));
            editor.apply();
        } catch (Exception e) {
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString(""), e);
        }
    }
}
