/*
 * True only when the map's value under one configured key equals one configured marker string; a
 * null map or a missing key gives false.
 */
package com.netease.nimlib.mixpush;

import com.cymenia.ConfigStrings;

import java.util.Map;

public class MixPushMessageChecker {

    /** 判断是否是推送消息 */
    public static boolean isMixPushMessage(Map<String, String> map) {
        if(map == null) {
            return false;
        }
        String key = map.get(ConfigStrings.getString(""));
        return ConfigStrings.getString("").equals(key);
    }
}
