/*
 * Holds a single key from ConfigStrings in a static set built when the class loads. Callers get
 * that same live set, not a copy.
 */
package com.netease.nimlib.mixpush;

import com.cymenia.ConfigStrings;

import java.util.HashSet;

public class SupportedKeys {

    private static final HashSet<String> keys = new HashSet();

    static {
        keys.add(ConfigStrings.getString(""));
    }

    public static HashSet<String> getSupportedKeys() {
        return keys;
    }
}
