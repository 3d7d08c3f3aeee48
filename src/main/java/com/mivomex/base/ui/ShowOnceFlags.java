/*
 * Provides two one-shot checks kept in preferences. consumeOnceFlag gives true only on its first
 * call, and checkAndMarkDate gives true on the first call of each calendar day. Each check reads
 * and then writes the same entry, and that read-then-write pairing is what makes it fire once.
 */
package com.mivomex.base.ui;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.sollanor.tool.SharedPrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowOnceFlags {

    private static final String popupShownKey = ConfigStrings.getString("");

    private static final String dateKey = ConfigStrings.getString("");

    /**
     * SharedPreferences配置Key
     */
    private static final String flagKey = ConfigStrings.getString("");

    public static boolean consumeOnceFlag(Context context) {
        // The default of true makes the first call succeed; it then stores false, so later calls
        // give false until the entry is removed.
        boolean flagEnabled = SharedPrefsUtils.getBoolean(context, popupShownKey, dateKey, true);
        if (flagEnabled) {
            SharedPrefsUtils.putValue(context, popupShownKey, dateKey, false);
            return true;
        }
        return false;
    }

    /**
     * Returns true once per day and stores today's date.
     */
    public static boolean checkAndMarkDate(Context context) {
        String savedDate = SharedPrefsUtils.getString(context, popupShownKey, flagKey);
        SimpleDateFormat sdf = new SimpleDateFormat(ConfigStrings.getString(""));
        String todayDate = sdf.format(new Date());
        // Example: a saved value equal to today's formatted date gives false with no write. Any
        // other value gives true after saving today's date, so a second call on the same day gives
        // false.
        if (todayDate.equals(savedDate)) {
            return false;
        } else {
            SharedPrefsUtils.putValue(context, popupShownKey, flagKey, todayDate);
        }
        return true;
    }
}
