/*
 * Holds one push registration result (type, account, token and an extra content type) and persists
 * it as a single settings string of the form type, a delimiter, then JSON. save and saveTo
 * serialize through toJson, and loadCurrent reads the stored string back through parse. isValid
 * gates writing: a null or invalid config is stored as an empty string, which parse turns back
 * into null.
 */
package com.netease.nimlib.mixpush.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.session.SettingsPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class PushConfig {

    public PushConfig(int type, String account, String token) {
        // The public constructor always takes extra from the SDK option customPushContentType.
        this(type, account, token, SdkConfig.getOptions().customPushContentType);
    }

    private PushConfig(int type, String account, String token, String extra) {
        this.pushType = type;
        this.token = token;
        this.account = account;
        this.extra = extra;
    }

    /**
     * Gives null for an empty or malformed stored string rather than throwing.
     */
    public static PushConfig loadCurrent() {
        return parse(SettingsPrefs.getPushConfigString());
    }

    /**
     * Valid needs a non-zero type and a non-empty token and account; extra is not checked.
     */
    public boolean isValid() {
        return pushType != 0 && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(account);
    }

    public String getAccount() {
        return account;
    }

    public int getPushType() {
        return pushType;
    }

    public String getToken() {
        return token;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        PushConfig config = (PushConfig) obj;
        return pushType == config.pushType && token.equals(config.token) && account.equals(config.account) && extra.equals(config.extra);
    }

    @Override
    public int hashCode() {
        // Every invalid config hashes to -1.
        if (!isValid()) {
            return -1;
        }
        return token.hashCode() + account.hashCode() + extra.hashCode() + pushType;
    }

    @Override
    public String toString() {
        return ConfigStrings.getString("") +
                pushType +
                ConfigStrings.getString("") +
                account + ConfigStrings.getString("") +
                token + ConfigStrings.getString("") +
                extra;
    }

    public static void save(PushConfig config) {
        saveTo(config, null);
    }

    // Serialized as "<pushType>+<json>"
    private static String toJson(PushConfig config) {
        if (config == null || !config.isValid()) {
            return "";
        }

        JSONObject json = new JSONObject();

        try {
            json.put(ConfigStrings.getString(""), config.account);
            json.put(ConfigStrings.getString(""), config.token);
            // getVersion always returns 0; parse does not read this field back.
            json.put(ConfigStrings.getString(""), config.getVersion());
            // Extra is written only when non-empty; parse treats its absence as an empty string.
            if (!TextUtils.isEmpty(config.extra)) {
                json.put(ConfigStrings.getString(""), config.extra);
            }
        } catch (JSONException e) {
            return "";
        }

        return config.pushType + ConfigStrings.getString("") +
                json.toString();
    }

    /**
     * save passes a null SharedPreferences here.
     */
    public static void saveTo(PushConfig config, SharedPreferences sp) {
        SettingsPrefs.setStringWithPrefs(toJson(config), sp);
    }

    private static PushConfig parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // Splits on the first '+', so "5+{...}" yields type 5 and everything after it as JSON.
        int delimiterIndex = content.indexOf('+');

        if (delimiterIndex == -1) {
            return null;
        }

        int pushType;

        try {
            pushType = Integer.parseInt(content.substring(0, delimiterIndex));
        } catch (Throwable exception) {
            return null;
        }

        // Moves past the delimiter; for "5+" the index becomes 2, equal to the length, so there is
        // no JSON and null is returned.
        if (++delimiterIndex == content.length()) {
            return null;
        }

        String json = content.substring(delimiterIndex);

        String account;
        String token;
        // Defaults to an empty string, so a parsed config never carries a null extra.
        String extra = "";

        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws JSONException when account or token is absent, which the catch
            // turns into null.
            account = jsonObject.getString(ConfigStrings.getString(""));
            token = jsonObject.getString(ConfigStrings.getString(""));
            if (jsonObject.has(ConfigStrings.getString(""))) {
                extra = jsonObject.getString(ConfigStrings.getString(""));
            }
        } catch (JSONException e) {
            return null;
        }

        return new PushConfig(pushType, account, token, extra);
    }

    private int pushType;

    private String token;

    private String account;

    private String extra;

    private int getVersion() {
        return 0;
    }
}
