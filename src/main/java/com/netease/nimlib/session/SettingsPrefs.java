/*
 * Keeps per-app, per-account settings for the session layer: sync times and tags, the last login
 * time, several flags and strings, and a JSON-encoded config with an open flag and start and stop
 * times. Booleans, strings and that config go to a SharedPreferences file that getPrefs names from
 * the app id and account, while every long goes through LongPrefs with a default of 0. Most keys
 * come from ConfigStrings; the sync-time, tag and push-binding keys are literal strings. Some
 * setters write only when the new value is strictly greater than a getter's current result, and
 * some log the value after writing it.
 */
package com.netease.nimlib.session;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.log.core.writer.Logger2;
import com.netease.nimlib.log.LogFacade;

import org.json.JSONObject;

public class SettingsPrefs {
    /**
     * Like every long getter here, this returns 0 when nothing is stored, because getLongByKey
     * passes 0L as the default.
     */
    public static long getStoredLong1() { return getLongByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong2() { return getLongByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong3() { return getLongByKey(ConfigStrings.getString(""));
    }

    public static SharedPreferences getPrefs() {
        // The file name joins two ConfigStrings parts with the app id and account from SdkConfig,
        // and getPrefs runs anew on each read and write, so values always go to the file of the
        // current app and account and are not seen under another account.
        return com.netease.nimlib.SdkConfig.getContext().getSharedPreferences(ConfigStrings.getString("") + com.netease.nimlib.SdkConfig.getAppId() + ConfigStrings.getString("") + com.netease.nimlib.SdkConfig.getAccount(), 4);
    }

    public static void setFlag1(boolean enable) {
        putBooleanByKey(ConfigStrings.getString(""), enable);
    }

    public static String getStoredString1() {
        // Returns null, not an empty string, when the key has never been written, so callers must
        // handle null.
        return getStringByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong4() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong5() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static String getStoredString2() {
        return getStringByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong6() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong7() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static boolean getFlag1() {
        // Defaults to true when unset, unlike getFlag2, which defaults to false.
        return getBooleanByKey(ConfigStrings.getString(""), true);
    }

    public static String getStoredString3() {
        return getStringByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong8() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong9() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong10() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static boolean getFlag2() {
        return getBooleanByKey(ConfigStrings.getString(""), false);
    }

    public static long getStoredLong11() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong12() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong13() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong14() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong15() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong16() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong17() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong18() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong19() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong20() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static long getStoredLong21() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static SettingsEntry getConfig() {
        // Never returns null: loadConfig builds a fresh SettingsEntry and falls back to
        // resetConfig's values when the stored JSON is absent or unreadable.
        return loadConfig(ConfigStrings.getString(""));
    }

    public static long getStoredLong22() {
        return getLongByKey(ConfigStrings.getString(""));
    }

    public static boolean getFlag3() {
        return getBooleanByKey(ConfigStrings.getString(""), true);
    }

    public static void setStoredLong1(long val) {
        // Unconditional write; the IfAboveLimit setters further down instead skip any value not
        // greater than a current reading.
        putLongByKey(ConfigStrings.getString(""), val);
    }

    public static void setStoredLong2(long val) {
        putLongByKey(ConfigStrings.getString(""), val);
    }

    public static void setStoredLong3(long val) {
        putLongByKey(ConfigStrings.getString(""), val);
    }

    public static void setStoredLong4(long val) {
        putLongByKey(ConfigStrings.getString(""), val);
    }

    public static void setStoredLong5(long val) {
        putLongByKey(ConfigStrings.getString(""), val);
    }

    public static void setStoredLong6(long val) {
        putLongByKey(ConfigStrings.getString(""), val);
    }

    public static void setStoredLong7(long val) {
        putLongByKey(ConfigStrings.getString(""), val);
    }

    public static void setStoredLong8(long val) {
        putLongByKey(ConfigStrings.getString(""), val);
    }

    public static void setStoredLong9(long val) {
        putLongByKey(ConfigStrings.getString(""), val);
    }

    public static void setStoredLongAndLog1(long val) {
        putLongByKey(ConfigStrings.getString(""), val);
        // The log line is written only after putLongByKey has returned, so it reports a value
        // already handed to LongPrefs.
        Logger2.write(ConfigStrings.getString(""), ConfigStrings.getString("") + val);
    }

    public static void setStoredLongAndLog2(long val) {
        putLongByKey(ConfigStrings.getString(""), val);
        Logger2.write(ConfigStrings.getString(""), ConfigStrings.getString("") + val);
    }

    public static void setStoredLongIfNotVip(long val) {
        // Two conditions: VIP configurations never write here, and the value must be strictly
        // greater than getStoredLong16's current result. With that at 100, 150 is written, while
        // 100 or 90 is dropped silently.
        if (!com.netease.nimlib.SdkConfig.isVip() && val > getStoredLong16()) {
            putLongByKey(ConfigStrings.getString(""), val);
        }
    }

    public static void setStoredLongIfAboveLimit1(long val) {
        // Strict comparison: with getStoredLong17 returning 500, 501 is written and logged through
        // LogFacade.logError, while 500 is ignored and nothing is logged.
        if (val > getStoredLong17()) {
            putLongByKey(ConfigStrings.getString(""), val);
            LogFacade.logError(ConfigStrings.getString("") + val);
        }
    }

    public static void setStoredLongIfAboveLimit2(long val) {
        if (val > getStoredLong18()) {
            putLongByKey(ConfigStrings.getString(""), val);
            LogFacade.logError(ConfigStrings.getString("") + val);
        }
    }

    public static void setStoredLongIfAboveLimit3(long val) {
        // Same strict comparison as the setters above, but the new value is not logged.
        if (val > getStoredLong19()) {
            putLongByKey(ConfigStrings.getString(""), val);
        }
    }

    public static void setStoredLongIfAboveLimit4(long val) {
        if (val > getStoredLong20()) {
            putLongByKey(ConfigStrings.getString(""), val);
        }
    }

    public static void setStoredLongIfAboveLimit5(long val) {
        if (val > getStoredLong21()) {
            putLongByKey(ConfigStrings.getString(""), val);
        }
    }

    public static void setStoredLong18(long val) {
        // Plain setter with no comparison, so it can store a smaller value than before.
        putLongByKey(ConfigStrings.getString(""), val);
    }

    public static void setStoredLong19(long val) {
        putLongByKey(ConfigStrings.getString(""), val);
    }

    public static void setStoredLong20(long val) {
        putLongByKey(ConfigStrings.getString(""), val);
    }

    public static void setStoredLong21(long val) {
        putLongByKey(ConfigStrings.getString(""), val);
    }

    public static void setStoredLongIfAboveLimit6(long val) {
        // Uses getStoredLong4's current result as the bar; the write and the error log happen only
        // when val is strictly greater.
        if (val > getStoredLong4()) {
            putLongByKey(ConfigStrings.getString(""), val);
            LogFacade.logError(ConfigStrings.getString("") + val);
        }
    }

    public static void setStoredString4(String val) {
        putStringByKey(ConfigStrings.getString(""), val);
    }

    public static void setFlag2(boolean enable) {
        putBooleanByKey(ConfigStrings.getString(""), enable);
    }

    public static long getStoredLongByKey(String key) {
        // The caller's key is appended to a ConfigStrings prefix before the lookup; a key never
        // written gives 0.
        return getLongByKey(ConfigStrings.getString("") + key);
    }

    // Reads a JSON-encoded config; falls back to defaults when missing or malformed.
    private static SettingsEntry loadConfig(String baseKey) {
        // A new entry per call, so callers may change it freely; nothing is stored until
        // saveConfig is called.
        SettingsEntry logConfig = new SettingsEntry();
        SharedPreferences prefs = getPrefs();
        // A missing key yields an empty string here, which TextUtils.isEmpty treats the same as a
        // stored empty value.
        String jsonStr = prefs.getString(baseKey, "");
        if (TextUtils.isEmpty(jsonStr)) {
            resetConfig(logConfig);
            return logConfig;
        }

        try {
            // Every field is read with getBoolean or getInt, which throw JSONException when a key
            // is absent or its value cannot be coerced, so an object lacking any of the seven
            // fields lands in the catch block.
            JSONObject obj = new JSONObject(jsonStr);
            logConfig.setOpen(obj.getBoolean(ConfigStrings.getString("")));
            logConfig.setSecondaryEnabled(obj.getBoolean(ConfigStrings.getString("")));
            logConfig.setStartHour(obj.getInt(ConfigStrings.getString("")));
            logConfig.setStartMinute(obj.getInt(ConfigStrings.getString("")));
            logConfig.setStopHour(obj.getInt(ConfigStrings.getString("")));
            logConfig.setStopMinute(obj.getInt(ConfigStrings.getString("")));
            logConfig.setExtraEnabled(obj.getBoolean(ConfigStrings.getString("")));
            return logConfig;
        } catch (Exception e) {
            e.printStackTrace();
            // Setters that ran before the failing field have already changed logConfig;
            // resetConfig then overwrites the open flag, start and stop times and extra flag with
            // defaults.
            resetConfig(logConfig);
            return logConfig;
        }
    }

    private static long getLongByKey(String key) {
        // Longs go through LongPrefs instead of getPrefs; 0 is returned for keys never written.
        return LongPrefs.getLong(key, 0L);
    }

    private static String getStringByKey(String key) {
        SharedPreferences prefs = getPrefs();
        // Null is the default, so an unset string key reads as null.
        return prefs.getString(key, null);
    }

    public static void setFlag3(boolean enable) {
        putBooleanByKey(ConfigStrings.getString(""), enable);
    }

    /**
     * Looks up a ConfigStrings prefix followed by longKeyName; 0 when unset.
     */
    public static long getStoredLongByName(String longKeyName) { return getLongByKey(ConfigStrings.getString("") + longKeyName);
    }

    public static void setStoredLongNamedAndLog(String longKeyName, long val) {
        // The key is a ConfigStrings prefix plus the name, and the log message carries both the
        // name and the value after the write.
        putLongByKey(ConfigStrings.getString("") + longKeyName, val);
        Logger2.write(ConfigStrings.getString(""), ConfigStrings.getString("") + longKeyName + ConfigStrings.getString("") + val);
    }

    private static void putLongByKey(String key, long val) {
        // Delegates to LongPrefs, which decides how the value is persisted.
        LongPrefs.putLong(key, val);
    }

    public static void setStoredString5(String stringKeyId) {
        putStringByKey(ConfigStrings.getString(""), stringKeyId);
    }

    // What setStringWithPrefs stored: the bound vendor push config.
    public static String getPushConfigString() {
        return getStringByKey(ConfigStrings.getString(""));
    }

    public static void setStringWithPrefs(String str, SharedPreferences prefs) {
        // A null prefs falls back to the current account's file from getPrefs; a caller may pass
        // another SharedPreferences to write the same key there instead.
        if (prefs == null) {
            prefs = getPrefs();
        }
        // commit writes synchronously and its boolean result is ignored, so a failed write goes
        // unreported.
        prefs.edit().putString(ConfigStrings.getString(""), str).commit();
    }

    private static void resetConfig(SettingsEntry cfg) {
        // Defaults used by loadConfig for absent or unreadable JSON: closed, extra disabled, start
        // and stop times from ConfigStrings; the secondary flag is left as the entry had it.
        cfg.setOpen(false);
        cfg.setStartTime(ConfigStrings.getString(""));
        cfg.setStopTime(ConfigStrings.getString(""));
        cfg.setExtraEnabled(false);
    }

    public static void setStoredLongNamed(String longKeyName, long val) {
        putLongByKey(ConfigStrings.getString("") + longKeyName, val);
        Logger2.write(ConfigStrings.getString(""), ConfigStrings.getString("") + longKeyName + ConfigStrings.getString("") + val);
    }

    public static void setClearAllTime(long val) {
        putLongByKey(ConfigStrings.getString(""), val);
    }

    public static void setBatchUpdateTime(long val) {
        // Literal key rather than one from ConfigStrings, stored through LongPrefs.
        putLongByKey("team_batch_update_time", val);
    }

    public static void setStatusUpdateTimeNoExe(long val) {
        putLongByKey("team_status_update_time", val);
    }

    public static void saveConfig(SettingsEntry cfg) {
        // Stored as one JSON string so loadConfig can read all seven fields back together.
        putConfigByKey(ConfigStrings.getString(""), cfg);
    }

    private static void putBooleanByKey(String key, boolean val) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, val);
        // commit blocks until the file is written; its result is not checked.
        editor.commit();
    }

    private static void putConfigByKey(String key, SettingsEntry cfg) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();

        JSONObject obj = new JSONObject();

        try {
            // The keys put here must match those loadConfig reads; if any differs, the next load
            // throws and returns defaults.
            obj.put(ConfigStrings.getString(""), cfg.isOpen());
            obj.put(ConfigStrings.getString(""), cfg.isSecondaryEnabled());
            obj.put(ConfigStrings.getString(""), cfg.getStartHour());
            obj.put(ConfigStrings.getString(""), cfg.getStartMinute());
            obj.put(ConfigStrings.getString(""), cfg.getStopHour());
            obj.put(ConfigStrings.getString(""), cfg.getStopMinute());
            obj.put(ConfigStrings.getString(""), cfg.isExtraEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Written even if a put above failed, so the stored object may then lack fields and load
        // back as defaults.
        editor.putString(key, obj.toString());
        editor.commit();
    }

    private static boolean getBooleanByKey(String key, boolean def) {
        SharedPreferences prefs = getPrefs();
        // Each caller supplies its own default, returned when the key is absent.
        return prefs.getBoolean(key, def);
    }

    private static void putStringByKey(String key, String value) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // A null value is passed straight to putString, which SharedPreferences.Editor treats as
        // removing the key.
        editor.commit();
    }

    // the sync times and the background-sync flag that nimlib.session.SessionManager reads (keys of its own)
    public static long getFriendSyncTime() {
        // 0 means no friend sync time has been stored yet.
        return getLongByKey("friend_sync_time");
    }

    public static long getRecordSyncTime() {
        return getLongByKey("record_sync_time");
    }

    public static long getTeamSyncTime() {
        return getLongByKey("team_sync_time");
    }

    public static void setTeamMemberSyncTime(String teamId, long val) {
        // Per-team key: teamId "123" gives team_member_sync_time_123, and a null teamId becomes
        // team_member_sync_time_null through string concatenation.
        putLongByKey("team_member_sync_time_" + teamId, val);
    }

    public static long getSystemMessageSyncTime() {
        return getLongByKey("system_message_sync_time");
    }

    public static long getSuperTeamSyncTime() {
        return getLongByKey("super_team_sync_time");
    }

    public static void setSuperTeamMemberSyncTime(String teamId, long val) {
        // Same per-team scheme as setTeamMemberSyncTime, under the super_team_member_sync_time_
        // prefix.
        putLongByKey("super_team_member_sync_time_" + teamId, val);
    }

    public static boolean loadSyncFlag() {
        // Background sync counts as enabled until saveSyncFlag(false) stores otherwise under the
        // same literal key.
        return getBooleanByKey("background_sync", true);
    }

    public static void saveSyncFlag(boolean enable) {
        putBooleanByKey("background_sync", enable);
    }

    // the times of what the client has, sent with the post-login sync (push.login.LoginResultHandler; it reads the friend,
    // team and system-message sync times above), the login time and the count of the last sync
    public static long getP2pMessageTag() {
        // Like the other tags below, this reads 0 while nothing is stored under its literal key.
        return getLongByKey("p2p_message_tag");
    }

    public static long getTeamSystemMessageTag() {
        return getLongByKey("team_system_message_tag");
    }

    public static long getTeamNotifyTag() {
        return getLongByKey("team_notify_tag");
    }

    public static long getIgnoreNotifyTag() {
        return getLongByKey("ignore_notify_tag");
    }

    public static long getExtendedTag() {
        return getLongByKey("extended_tag");
    }

    public static long getTeamSettingTag() {
        return getLongByKey("team_setting_tag");
    }

    public static long getCacheUpdateTag() {
        return getLongByKey("cache_update_tag");
    }

    public static long getUserSettingTag() {
        return getLongByKey("user_setting_tag");
    }

    public static long getReadAckTag() {
        return getLongByKey("read_ack_tag");
    }

    public static long getPhoneContactTag() {
        return getLongByKey("phone_contact_tag");
    }

    public static long getNonFriendTag() {
        return getLongByKey("non_friend_tag");
    }

    public static long getOfflineSyncTag() {
        return getLongByKey("offline_sync_tag");
    }

    public static long getClientModuleTag() {
        return getLongByKey("client_module_tag");
    }

    public static long getResendReadAckTag() {
        return getLongByKey("resend_read_ack_tag");
    }

    public static long getSessionMarkTag() {
        return getLongByKey("session_mark_tag");
    }

    public static long getStickTopSessionTag() {
        return getLongByKey("stick_top_session_tag");
    }

    public static long getTeamBlacklistTag() {
        return getLongByKey("team_blacklist_tag");
    }

    public static void setLastLoginTime(long val) {
        // Literal key, stored through LongPrefs like the sync times.
        putLongByKey("last_login_time", val);
    }

    public static void saveSyncCount(long val) {
        // The count is stored as a long through LongPrefs under a literal key.
        putLongByKey("sync_count", val);
    }

    // whether a vendor push token is bound to the login (nimlib.mixpush)
    public static boolean isMixPushEnabled() {
        // Treated as bound until setMixPushBound(false) stores otherwise under the same literal
        // key.
        return getBooleanByKey("mix_push_bound", true);
    }

    public static void setMixPushBound(boolean bound) {
        // Committed synchronously, so the next isMixPushEnabled call reads the new value.
        putBooleanByKey("mix_push_bound", bound);
    }
}
