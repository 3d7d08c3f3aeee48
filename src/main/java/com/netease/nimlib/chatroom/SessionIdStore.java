/*
 * Keeps one chat room session id per account in SharedPreferences, whose file name includes the
 * current account. getOrCreateSessionId returns the stored id when it starts with the configured
 * prefix. Otherwise it builds a new prefix-plus-random-UUID id and saves it.
 */
package com.netease.nimlib.chatroom;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;

import java.util.UUID;

/**
 * 聊天室sessionId持久化
 */
class SessionIdStore {

    static String getOrCreateSessionId() {
        String sessionId = readSavedSessionId();
        // An id that is empty or lacks the prefix is replaced, so callers always get a prefixed
        // id.
        if (TextUtils.isEmpty(sessionId) || !isValidSessionId(sessionId)) {
            sessionId = ConfigStrings.get("") + UUID.randomUUID().toString();
            saveSessionId(sessionId);
        }

        return sessionId;
    }

    private static String readSavedSessionId() {
        return readPref(ConfigStrings.get(""));
    }

    private static String readPref(String key) {
        SharedPreferences prefers = getPrefs();
        return prefers.getString(key, null);
    }

    private static void saveSessionId(String sessionId) {
        writePref(ConfigStrings.get(""), sessionId);
    }

    private static SharedPreferences getPrefs() {
        return SdkConfig.getContext().getSharedPreferences(ConfigStrings.get("") + SdkConfig.getAccount(), Context.MODE_PRIVATE);
    }

    // sessionId 必须以固定前缀开头
    static boolean isValidSessionId(String sessionId) {
        // indexOf == 0 means the id starts with the prefix.
        return !TextUtils.isEmpty(sessionId) && sessionId.indexOf(ConfigStrings.get("")) == 0;
    }

    private static void writePref(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        // apply writes asynchronously, but later reads in this process already see the new value.
        editor.apply();
    }
}
