/*
 * Static helpers that read and write boolean and date flags through SharedPrefsUtils, each call
 * passing two of the constant keys below. The class holds no state of its own, so the values
 * persist across restarts until cleared. A value written by a setter is seen only by a getter that
 * passes the same key pair. For example, setRedPointShown and isVipShown share popupKey with
 * adKey, and setTipEnabled and isAdShown share popupKey with tipKey.
 */
package com.mivomex.base.ui;

import android.content.Context;

import com.sollanor.tool.SharedPrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.cymenia.ConfigStrings;

public class PrefsFlags {

    /**
     * All keys are resolved once, when the class is loaded.
     */
    private static final String popupKey = ConfigStrings.getString("");
    private static final String popupDateKey = ConfigStrings.getString("");
    private static final String tipKey = ConfigStrings.getString("");

    private static final String adKey = ConfigStrings.getString("");

    private static final String redPointKey = ConfigStrings.getString("");

    private static final String vipKey = ConfigStrings.getString("");

    private static final String autoPlayKey = ConfigStrings.getString("");

    private static final String vipDateKey = ConfigStrings.getString("");

    public static void setPopupEnabled(Context context, boolean enabled) {
        SharedPrefsUtils.putValue(context, popupKey, popupDateKey, enabled);
    }

    public static boolean isPopupEnabled(Context context) {
        // Gives false when nothing is stored.
        return SharedPrefsUtils.getBoolean(context, popupKey, popupDateKey, false);
    }

    public static void setVipEnabled(Context context, boolean enabled) {
        SharedPrefsUtils.putValue(context, vipKey, adKey, enabled);
    }

    public static boolean isVipDialogShown(Context context) {
        // Writes true under vipKey and vipDateKey and returns what putValue returns;
        // isRedPointDisabled reads that same pair.
        return SharedPrefsUtils.putValue(context, vipKey, vipDateKey, Boolean.valueOf(true));
    }

    public static void setTipEnabled(Context context, boolean enabled) {
        SharedPrefsUtils.putValue(context, popupKey, tipKey, enabled);
    }

    public static boolean isTipEnabled(Context context) {
        return SharedPrefsUtils.getBoolean(context, vipKey, adKey, false);
    }

    public static boolean isAdShown(Context context) {
        return SharedPrefsUtils.getBoolean(context, popupKey, tipKey, false);
    }

    public static void setAutoPlayEnabled(Context context, boolean enabled) {
        SharedPrefsUtils.putValue(context, vipKey, autoPlayKey, enabled);
    }

    public static boolean isAutoPlayEnabled(Context context) {
        // Unlike the other flags this one defaults to true, so auto-play counts as on until it is
        // set off.
        return SharedPrefsUtils.getBoolean(context, vipKey, autoPlayKey, true);
    }

    public static void setRedPointShown(Context context, boolean enabled) {
        SharedPrefsUtils.putValue(context, popupKey, adKey, enabled);
    }

    public static boolean isRedPointDisabled(Context context) {
        return SharedPrefsUtils.getBoolean(context, vipKey, vipDateKey, false);
    }

    public static boolean isVipShown(Context context) {
        return SharedPrefsUtils.getBoolean(context, popupKey, adKey, false);
    }

    /**
     * Stores today's date.
     */
    public static void recordPopupDate(Context context) {
        // Formats with the pattern from ConfigStrings in the default locale. isDateChanged must
        // use the same pattern, or its comparison would never match.
        SimpleDateFormat sdf = new SimpleDateFormat(ConfigStrings.getString(""));
        String date = sdf.format(new Date());
        SharedPrefsUtils.putValue(context, popupKey, redPointKey, date);
    }

    /**
     * True when the stored date is not today's date.
     */
    public static boolean isDateChanged(Context context) {
        String savedDate = SharedPrefsUtils.getString(context, popupKey, redPointKey);
        SimpleDateFormat sdf = new SimpleDateFormat(ConfigStrings.getString(""));
        String todayDate = sdf.format(new Date());
        // True whenever the stored string differs from today's. For example, after recordPopupDate
        // runs on one day, the first check on any later day gives true.
        return !todayDate.equals(savedDate);
    }

    public static void clearPopupPrefs(Context context) {
        // Passes only popupKey, so entries written with vipKey as the first key are not named by
        // this call.
        SharedPrefsUtils.clear(context, popupKey);
    }
}
