/*
 * Reads an optional local override of two connection values, but only when the app's package name
 * contains a string from ConfigStrings. loadConfig tries SharedPreferences first and falls back to
 * a JSON asset file. Both sources go through parseConfig, which yields a two-entry map or null. A
 * null result from any step means no override, and the caller gets null rather than an empty map.
 */
package com.netease.nimlib.avchat.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {

    /**
     * Returns null for a null context or a non-matching package name. Otherwise the preferences
     * result wins whenever it is non-null, so the asset is only read when preferences are off,
     * missing or unparsable.
     */
    public static HashMap<String, Object> loadConfig(Context ctx) {
        if (ctx == null) {
            return null;
        }

        String packageName = ctx.getPackageName();
        // 仅特定包名才读取本地配置
        if (packageName == null || !packageName.contains(ConfigStrings.getString(""))) {
            return null;
        }

        HashMap<String, Object> defaultInfo = loadFromPreferences(ctx);
        if (defaultInfo != null) {
            return defaultInfo;
        }

        defaultInfo = loadFromAssets(ctx);
        return defaultInfo;
    }

    private static HashMap<String, Object> loadFromPreferences(Context ctx) {
        // Uses a private preferences file whose name comes from ConfigStrings.
        SharedPreferences preferences = ctx.getSharedPreferences(ConfigStrings.getString(""), Context.MODE_PRIVATE);
        if (preferences == null) {
            return null;
        }

        // The flag defaults to false, so preferences are ignored unless it has been set to true
        // explicitly.
        boolean configEnable = preferences.getBoolean(ConfigStrings.getString(""), false);
        if (!configEnable) {
            return null;
        }

        String json = preferences.getString(ConfigStrings.getString(""), null);
        HashMap<String, Object> defaultInfo = parseConfig(json);
        return defaultInfo;
    }

    private static HashMap<String, Object> loadFromAssets(Context ctx) {
        AssetManager assets = ctx.getAssets();
        String[] files = null;
        try {
            // Lists only the root of the assets folder, so the config file must sit there and not
            // in a subfolder.
            files = assets.list("");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        if (files == null) {
            return null;
        }

        if (!Arrays.asList(files).contains(ConfigStrings.getString(""))) {
            return null;
        }

        BufferedReader reader = null;
        StringBuffer buffer = null;
        try {
            // Lines are joined without their line breaks; a JSON document survives this unless a
            // string value spans lines.
            reader = new BufferedReader(new InputStreamReader(assets.open(ConfigStrings.getString(""))));
            String line = null;
            buffer = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            // A read error is only logged; whatever was read before it is still parsed below.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        // Covers both a null buffer (open failed before it was created) and an empty file.
        if (TextUtils.isEmpty(buffer)) {
            return null;
        }

        HashMap<String, Object> defaultInfo = parseConfig(buffer.toString());
        return defaultInfo;
    }

    /**
     * Yields a map holding the string stored in ip and an int that defaults to 0 when absent.
     * Returns null if that string is missing or empty, or if the JSON is malformed.
     */
    private static HashMap<String, Object> parseConfig(String json) {
        try {
            HashMap<String, Object> defaultInfo = new HashMap<>();
            JSONObject obj = new JSONObject(json);
            String ip = obj.optString(ConfigStrings.getString(""));
            if (TextUtils.isEmpty(ip)) {
                return null;
            }
            defaultInfo.put(ConfigStrings.getString(""), ip);
            defaultInfo.put(ConfigStrings.getString(""), obj.optInt(ConfigStrings.getString(""), 0));
            return defaultInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
