/*
 * Static helpers that read and write two login settings in one named preference store through
 * SharedPrefsUtils: a privacy-consent flag and the last login type. The store name and both keys
 * come from ConfigStrings.
 */
package com.brisatia.loginmodule.util;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.sollanor.tool.SharedPrefsUtils;

public class LoginPrefs {
    private static final String prefsName = ConfigStrings.getString("");
    private static final String privacyAgreedKey = ConfigStrings.getString("");
    private static final String lastLoginTypeKey = ConfigStrings.getString("");

    public static int getLastLoginType(Context context) {
        // Returns 0 when no login type has been stored yet.
        return SharedPrefsUtils.getInt(context, prefsName, lastLoginTypeKey, 0);
    }

    public static boolean isPrivacyAgreed(Context context) {
        return SharedPrefsUtils.getBoolean(context, prefsName, privacyAgreedKey);
    }

    /**
     * Only ever writes true; nothing in this class clears the flag.
     */
    public static void markPrivacyAgreed(Context context) {
        SharedPrefsUtils.putValue(context, prefsName, privacyAgreedKey, true);
    }

    public static void setLastLoginType(Context context,int value) {
        SharedPrefsUtils.putValue(context, prefsName, lastLoginTypeKey, value);
    }
}
