/*
 * Persists upload state in a private SharedPreferences file whose name joins a ConfigStrings
 * prefix with the current app key, so each app key has its own store. It holds per-scene token
 * lists keyed by scene and minimum limit, plus per-path resume data: a token string and a
 * HistoryRecord as JSON. Every write goes through apply().
 */
package com.netease.nimlib.file.upload.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.file.upload.cache.model.HistoryRecord;

public class UploadRecordStore {
    /**
     * Returns null when nothing is saved; the key joins the scene, a ConfigStrings part and the
     * minimum, so the same scene with a different minimum reads a different entry.
     */
    public String getTokens(String scene, Long min) {
        return getPreferences().getString(scene + ConfigStrings.getString("") + min, null);
    }

    public void removeToken(String path) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(ConfigStrings.getString("") + path);
        editor.apply();
    }

    public HistoryRecord getRecord(String path) {
        String tokenStr = getPreferences().getString(ConfigStrings.getString("") + path, null);
        if (tokenStr != null) {
            return HistoryRecord.parseOne(tokenStr);
        }
        return null;
    }

    public void removeRecord(String path) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(ConfigStrings.getString("") + path);
        editor.apply();
    }

    public void putToken(String scene, Long minLimit, String jsonArray) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(scene + ConfigStrings.getString("") + minLimit, jsonArray);
        editor.apply();
    }

    public String getSavedValue(String path) {
        return getPreferences().getString(ConfigStrings.getString("") + path, null);
    }

    public void saveValue(String path, String json) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(ConfigStrings.getString("") + path, json);
        editor.apply();
    }

    /**
     * Serializes with HistoryRecord.toJsonString; getRecord reads it back with parseOne.
     */
    public void saveRecord(String path, HistoryRecord record) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(ConfigStrings.getString("") + path, HistoryRecord.toJsonString(record));
        editor.apply();
    }

    private SharedPreferences getPreferences() {
        return SdkConfig.getContext().getSharedPreferences(ConfigStrings.getString("") + SdkConfig.getAppKey(), Context.MODE_PRIVATE);
    }
}
