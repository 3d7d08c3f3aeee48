/*
 * Keeps one text value and two day stamps in a single SharedPreferences group named by keyValue.
 * Stamps are today's date formatted with a configured pattern; the isXNotToday checks format today
 * the same way and compare strings, so saveDate or saveDailyTipDate must run before a check can
 * return false. removeValue clears the whole group, both stamps included.
 */
package com.cymenia.app.util;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.sollanor.tool.SharedPrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @desc: 缓存key-value
 */
public class PrefsCache {

    /**
     * keyValue names the preferences group; the other three are entry keys inside it.
     */
    private static final String keyValue = ConfigStrings.getString("");
    private static final String keyDate = ConfigStrings.getString("");
    private static final String keyDailyTip = ConfigStrings.getString("");
    private static final String keyText = ConfigStrings.getString("");

    public static void saveValue(Context context, String content) {
        // Writes only the text; its date stamp is separate and set by saveDate.
        SharedPrefsUtils.putValue(context, keyValue, keyText, content);
    }

    /**
     * 日期不相同返回true
     */
    public static boolean isValueNotToday(Context context) {
        String cacheDate = SharedPrefsUtils.getString(context, keyValue, keyDate, null);
        Date now = new Date();
        String todayDate = new SimpleDateFormat(ConfigStrings.getString("")).format(now);
        // A missing stamp reads as null, which never equals today's string, so the first check
        // after install or removeValue returns true.
        if (!todayDate.equals(cacheDate)) {
            return true;
        }
        return false;
    }

    /**
     * 日期不相同返回true
     */
    public static boolean isDailyTipNotToday(Context context) {
        // Same rule as isValueNotToday, applied to the daily tip stamp.
        String cacheDate = SharedPrefsUtils.getString(context, keyValue, keyDailyTip, null);
        Date now = new Date();
        String todayDate = new SimpleDateFormat(ConfigStrings.getString("")).format(now);
        if (!todayDate.equals(cacheDate)) {
            return true;
        }
        return false;
    }


    public static String getValue(Context context) {
        return SharedPrefsUtils.getString(context, keyValue, keyText, null);
    }

    public static void saveDailyTipDate(Context context) {
        Date now = new Date();
        String todayDate = new SimpleDateFormat(ConfigStrings.getString("")).format(now);
        SharedPrefsUtils.putValue(context, keyValue, keyDailyTip, todayDate);
    }

    public static void saveDate(Context context) {
        Date now = new Date();
        String todayDate = new SimpleDateFormat(ConfigStrings.getString("")).format(now);
        SharedPrefsUtils.putValue(context, keyValue, keyDate, todayDate);
    }

    public static void removeValue(Context context) {
        // Clears the entire group, so the text and both stamps go together.
        SharedPrefsUtils.clear(context, keyValue);
    }
}
