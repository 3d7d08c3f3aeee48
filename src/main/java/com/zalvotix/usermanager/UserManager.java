package com.zalvotix.usermanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mmff.ffmm.R;
import com.zalvotix.usermanager.constant.LoginGender;
import com.zalvotix.usermanager.constant.PerfectInfoStatus;
import com.zalvotix.usermanager.model.UserInfo;

/**
 * Keeps the logged-in user: what the login presenters store in {@link UserInfo} (access token,
 * authorization, user id, phone, IM account and token, VIP / recharge flags, goddess role, gender,
 * profile state) and what ServiceManager is given from it (signing key = access token, user
 * agent = authorization). The user is persisted as JSON in this module's own SharedPreferences,
 * read back when the process starts, and removed on logout.
 */
public class UserManager {

    private static final String PREFS_NAME = "usermanager";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_RENEW_REMIND_FLAG = "renew_remind_flag";
    private static final String KEY_FLOATING_WINDOW_CLOSED = "floating_window_closed";

    private static UserManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private UserInfo userInfo;

    private UserManager(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.userInfo = load();
    }

    public static synchronized UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager(context);
        }
        return instance;
    }

    public static UserManager getUserManager(Context context) {
        return getInstance(context);
    }

    public static UserManager get(Context context) {
        return getInstance(context);
    }

    private UserInfo load() {
        String json = prefs.getString(KEY_USER_INFO, null);
        if (json == null) {
            return new UserInfo();
        }
        return gson.fromJson(json, UserInfo.class);
    }

    /**
     * The current user, to read or to change and then hand to {@link #saveUserInfo(UserInfo)}.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public UserInfo getUser() {
        return userInfo;
    }

    public UserInfo getCurrentUser() {
        return userInfo;
    }

    public void saveUserInfo(UserInfo info) {
        userInfo = info;
        prefs.edit().putString(KEY_USER_INFO, gson.toJson(info)).apply();
    }

    /**
     * Reads the stored user again, dropping changes that were not saved.
     */
    public void refresh() {
        userInfo = load();
    }

    /**
     * Logout: forgets the user and everything stored for it.
     */
    public void clear() {
        userInfo = new UserInfo();
        prefs.edit().clear().apply();
    }

    public void clearUserInfo() {
        clear();
    }

    /**
     * Logged in = an access token is held.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(userInfo.getAccessToken());
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public boolean isVisitor() {
        return !isLogin();
    }

    public boolean isGuest() {
        return !isLogin();
    }

    /**
     * @return the user's id, "" when no user is logged in
     */
    public String getUserId() {
        return userInfo.getUserId() == null ? "" : userInfo.getUserId();
    }

    public String getUid() {
        return getUserId();
    }

    public String getToken() {
        return userInfo.getAccessToken();
    }

    public String getRequestToken() {
        return userInfo.getAccessToken();
    }

    public String getSigningKey() {
        return userInfo.getAccessToken();
    }

    public String getUserAgent() {
        return userInfo.getAuthorization();
    }

    public String getImAccount() {
        return userInfo.getYunxinAccid();
    }

    public String getMobile() {
        return userInfo.getPhoneNumber();
    }

    public boolean isVip() {
        return userInfo.getIsVip();
    }

    public boolean isGoddess() {
        return userInfo.isGoddess();
    }

    /**
     * @return the gender type (1 man, 2 woman), 0 when unknown
     */
    public int getGender() {
        LoginGender gender = userInfo.getLoginGender();
        return gender == null ? 0 : gender.getType();
    }

    /**
     * Whether the gender (profile) has been chosen after the first login.
     */
    public PerfectInfoStatus getSex() {
        return userInfo.getPerfectInfoStatus();
    }

    public String getRenewRemindFlag() {
        return prefs.getString(KEY_RENEW_REMIND_FLAG, "");
    }

    public boolean isFloatingWindowClosed() {
        return prefs.getBoolean(KEY_FLOATING_WINDOW_CLOSED, false);
    }

    /**
     * Tells the user that this contact is not allowed for their role.
     */
    public void showRestrictionTip() {
        Toast.makeText(context, R.string.usermanager_restriction_tip, Toast.LENGTH_SHORT).show();
    }
}
