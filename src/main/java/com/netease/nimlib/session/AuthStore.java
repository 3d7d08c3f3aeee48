/*
 * Stores an AuthInfo (code, account, token) as one JSON string in a private SharedPreferences file
 * whose name ends with the SDK app key, so each app key keeps its own record. Reading falls back
 * to a fresh AuthInfo and writes it back whenever nothing is stored or the stored text cannot be
 * parsed, so a later read finds a record.
 */
package com.netease.nimlib.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.antispam.AuthInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthStore {
    public static AuthInfo getAuthInfo() {
        AuthInfo authInfo = new AuthInfo();
        String value = getValue(ConfigStrings.getString(""));
        // getValue returns null for a missing key; either null or empty text saves the default
        // object so the next read has something to parse.
        if (TextUtils.isEmpty(value)) {
            saveAuthInfo(authInfo);
            return authInfo;
        }

        try {
            JSONObject json = new JSONObject(value);
            // optInt and optString give 0 or an empty string for absent keys instead of throwing,
            // so a partial record still yields an object.
            authInfo.setCode(json.optInt(ConfigStrings.getString("")));
            authInfo.setAccount(json.optString(ConfigStrings.getString("")));
            authInfo.setToken(json.optString(ConfigStrings.getString("")));
        } catch (Exception e) {
            e.printStackTrace();
            // The unreadable value is overwritten with the object as it stands, which is still the
            // default when the JSONObject constructor threw.
            saveAuthInfo(authInfo);
        }
        return authInfo;
    }

    static SharedPreferences getPrefs() {
        return SdkConfig.getContext().getSharedPreferences(ConfigStrings.getString("") + SdkConfig.getAppKey(), Context.MODE_PRIVATE);
    }

    public static void saveAuthInfo(AuthInfo authInfo) {
        if (authInfo == null) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put(ConfigStrings.getString(""), authInfo.getCode());
            json.put(ConfigStrings.getString(""), authInfo.getAccount());
            json.put(ConfigStrings.getString(""), authInfo.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Written even if a put threw, so the stored JSON can lack a field; apply() commits in the
        // background.
        putValue(ConfigStrings.getString(""), json.toString());
    }

    private static void putValue(String key, String val) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(key, val);
        edit.apply();
    }

    private static String getValue(String key) {
        return getPrefs().getString(key, null);
    }
}
