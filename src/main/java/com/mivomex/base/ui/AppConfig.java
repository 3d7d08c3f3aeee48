/*
 * Loads four display names from string resources once, when the lazily created singleton is first
 * requested, and serves them through getters; replacePlaceholders swaps tokens in a text for those
 * names. Every cached name goes through getString2, which returns the resource value unchanged in
 * debug mode and Base64-decodes it otherwise, so these resources must hold Base64 text in
 * non-debug builds. getString is the plain read. AppContext must already hold a context before
 * getInstance is first called, because the constructor and both readers take it from there.
 */
package com.mivomex.base.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.R;

public class AppConfig {

    private static AppConfig instance;
    private String anchorUnit;
    private String userUnit;
    private String clan;
    private String appName;

    private AppConfig() {
        AppContext.getInstance().getContext();
        // Each name is decoded once here and cached, so a later change of debug mode does not
        // change the stored values.
        anchorUnit = getString2(R.string.basebiz_app_anchor_unit);
        userUnit = getString2(R.string.basebiz_app_user_unit);
        clan = getString2(R.string.basebiz_app_clan);
        appName = getString2(R.string.basebiz_app_name);
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getAnchorUnit() {
        return anchorUnit;
    }

    public String getClan() {
        return clan;
    }

    public String getUserUnit() {
        return userUnit;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Replaces the placeholder tokens in the text with the configured names.
     */
    public String replacePlaceholders(String text) {
        // A null text gives an empty string rather than null, so callers can use the result
        // directly.
        if (text == null) {
            return "";
        }
        // Each step replaces every occurrence of one token, and only when that token is non-empty
        // and present. The steps run in this order, so a name inserted by an earlier step can
        // itself be matched by a later token.
        if (!TextUtils.isEmpty(ConfigStrings.getString("")) && text.contains(ConfigStrings.getString(""))) {
            text = text.replace(ConfigStrings.getString(""), anchorUnit);
        }
        if (!TextUtils.isEmpty(ConfigStrings.getString("")) && text.contains(ConfigStrings.getString(""))) {
            text = text.replace(ConfigStrings.getString(""), userUnit);
        }
        if (!TextUtils.isEmpty(ConfigStrings.getString("")) && text.contains(ConfigStrings.getString(""))) {
            text = text.replace(ConfigStrings.getString(""), clan);
        }
        if (!TextUtils.isEmpty(ConfigStrings.getString("")) && text.contains(ConfigStrings.getString(""))) {
            text = text.replace(ConfigStrings.getString(""), appName);
        }
        if (!TextUtils.isEmpty(ConfigStrings.getString("")) && text.contains(ConfigStrings.getString(""))) {
            text = text.replace(ConfigStrings.getString(""), appName);
        }
        return text;
    }

    /**
     * Reads a string resource as it is.
     */
    public String getString(int stringResId) {
        return AppContext.getInstance().getContext().getString(stringResId);
    }

    /**
     * Reads a string resource; outside debug mode its value is Base64-decoded.
     */
    public String getString2(int stringResId) {
        Context context = AppContext.getInstance().getContext();
        String str = context.getString(stringResId);
        // In debug mode the raw resource value is returned before any of the checks below.
        if (AppContext.getInstance().isDebugMode()) {
            return str;
        }
        if (stringResId == 0) {
            return "";
        }

        // Example: a resource value of "SGVsbG8=" decodes to "Hello". The decoded bytes become a
        // String in the platform default charset, and an empty value gives "".
        if (!TextUtils.isEmpty(str)) {
            return new String(Base64.decode(str.getBytes(), Base64.NO_WRAP));
        }
        return "";
    }
}
