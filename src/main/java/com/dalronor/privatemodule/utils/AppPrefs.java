package com.dalronor.privatemodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The private module's stored values: when the album's and the movie's floating ads were last closed (0 once
 * closed, so they stay closed), and the days on which the album's goddess list and the movie's VIP prompt were
 * last shown (once a day each).
 */
public class AppPrefs {

    private static final String PREFS_NAME = "privatemodule_prefs";
    private static final String KEY_AD_SHOW_TIME = "album_ad_show_time";
    private static final String KEY_BOTTOM_AD_TIME = "movie_bottom_ad_time";
    private static final String KEY_LAST_SHOW_DATE = "album_goddess_last_show_date";
    private static final String KEY_VIP_PROMPT_DATE = "movie_vip_prompt_date";
    /** an ad never closed: far enough in the past that any wait has passed */
    private static final long NEVER_CLOSED = 1L;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getAdShowTime(Context context) {
        return prefs(context).getLong(KEY_AD_SHOW_TIME, NEVER_CLOSED);
    }

    public static void setAdShowTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_AD_SHOW_TIME, time).apply();
    }

    public static long getBottomAdTime(Context context) {
        return prefs(context).getLong(KEY_BOTTOM_AD_TIME, NEVER_CLOSED);
    }

    public static void saveBottomAdTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_BOTTOM_AD_TIME, time).apply();
    }

    public static String getLastShowDate(Context context) {
        return prefs(context).getString(KEY_LAST_SHOW_DATE, "");
    }

    public static void setLastShowDate(Context context, String date) {
        prefs(context).edit().putString(KEY_LAST_SHOW_DATE, date).apply();
    }

    public static String getVipPromptDate(Context context) {
        return prefs(context).getString(KEY_VIP_PROMPT_DATE, "");
    }

    public static void saveVipPromptDate(Context context, String date) {
        prefs(context).edit().putString(KEY_VIP_PROMPT_DATE, date).apply();
    }
}
