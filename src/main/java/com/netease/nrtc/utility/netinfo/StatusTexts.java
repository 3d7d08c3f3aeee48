/*
 * Maps numeric status codes to display text; NetworkMonitor uses it when tracing each dispatched
 * category, and it covers codes 10 to 90 in steps of ten.
 */
package com.netease.nrtc.utility.netinfo;

import com.cymenia.ConfigStrings;

public final class StatusTexts {
    public static String getTextForCode(int code) {
        switch (code) {
            case 10:
                return ConfigStrings.getString("");
            case 20:
                return ConfigStrings.getString("");
            case 30:
                return ConfigStrings.getString("");
            case 40:
                return ConfigStrings.getString("");
            case 50:
                return ConfigStrings.getString("");
            case 60:
                return ConfigStrings.getString("");
            case 70:
                return ConfigStrings.getString("");
            case 80:
                return ConfigStrings.getString("");
            case 90:
                return ConfigStrings.getString("");
            default:
                // Unknown codes, including the 0 that unmatched types and subtypes produce, get
                // the default text with the number appended, so code 5 yields that text followed
                // by "5".
                return ConfigStrings.getString("") + code;
        }
    }
}
