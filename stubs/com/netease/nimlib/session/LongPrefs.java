// Stand-in for the NIM IM SDK's own com.netease.nimlib.session.LongPrefs (missing from the checkout): the SDK's
// stored numbers (sync times, limits), in a preferences file of their own per account.
package com.netease.nimlib.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.SdkConfig;

public class LongPrefs {

    private static SharedPreferences prefs() {
        return SdkConfig.getContext().getSharedPreferences("nim_long_prefs_" + SdkConfig.getAccount(),
                Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
