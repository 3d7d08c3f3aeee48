/*
 * Holds a user's account and profile state: ids, phone, tokens, nickname, avatar, balance, grades,
 * VIP and role flags, media statuses, gender and info-completion enums, and chat frame and medal
 * objects. Every field has a getter and most have setters, so any holder of the object can change
 * it. Boolean flags are read through several naming styles, checkIs, getIs and is, and some of
 * these pairs return the same field.
 */
package com.zalvotix.usermanager.model;

import com.zalvotix.usermanager.constant.PerfectInfoStatus;
import com.zalvotix.usermanager.constant.LoginGender;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * userId is a String here, while UserDynamicData and RecommendVideo hold user_id as an int, so
     * matching them needs a conversion.
     */
    private String userId; // 用户id
    private String phoneNumber; // 手机号码
    /**
     * accessToken, authorization and yunxinToken are ordinary non-transient fields of a
     * Serializable class, so they are written into any serialized copy of this object.
     */
    private String accessToken; // token
    private String authorization; // 授权
    private String nickname; // 昵称
    private String user_medal; // 收礼勋章
    private String avatar; // 头像
    private int balance; // 币
    private String yunxinAccid;
    private String yunxinToken;
    private PerfectInfoStatus perfectInfoStatus; // 完善信息状态
    private LoginGender loginGender; // 性别
    /**
     * Grades are Strings while mz_level is an int; anchor_grade and user_grade have setters, but
     * old_anchor_grade and old_grade have getters only and stay null unless set through
     * reflection.
     */
    private String anchor_grade;  // 主播等级
    private String old_anchor_grade;
    private String user_grade; // 用户等级
    /**
     * The explicit false initializers on isGoddess, isMiZuVip and rice_day_gift match Java's
     * default value, so removing them changes nothing.
     */
    private boolean isGoddess = false; // 是否是女神
    private boolean isVipRecharge;
    private boolean isLiveGoddess;

    private boolean isVip;
    private boolean isRecharge;
    private int player_status;
    /**
     * live_status has a getter but no setter, unlike video_status and audio_status, so it cannot
     * be changed through this class's methods.
     */
    private int live_status;
    private int video_status;
    private int audio_status;

    private String prop_num; // 用户所持有的道具数量
    private String fid;
    private String fid_status;

    private String old_grade;

    private int mz_level;
    private int gentry_status;
    private boolean isMiZuVip = false; // 是否是密组会员

    private boolean isshowspeaker;
    private boolean isyoungsters;
    /**
     * isFistCalls is an int despite its is prefix; it is accessed through getIsFistCalls and
     * setIsFistCalls.
     */
    private int isFistCalls;
    /**
     * chat_frame and user_medal_info are object references that stay null until set, so callers
     * must check them before reading their fields.
     */
    private ChatFrameBean chat_frame;
    private boolean rice_day_gift = false;

    /**
     * Declared above the field it returns; Java lets a method use a field declared later in the
     * class body, so the order has no effect.
     */
    public NewMedalBean getUser_medal_info() {
        return user_medal_info;
    }

    public void setUser_medal_info(NewMedalBean user_medal_info) {
        this.user_medal_info = user_medal_info;
    }

    private NewMedalBean user_medal_info;


    /**
     * checkIsRecharge, checkIsVip and checkIsVipRecharge return the same fields as getIsRecharge,
     * getIsVip and getIsVipRecharge; keep each pair in step if either one changes.
     */
    public boolean checkIsRecharge() {
        return isRecharge;
    }

    public boolean checkIsVip() {
        return isVip;
    }

    public boolean checkIsVipRecharge() {
        return isVipRecharge;
    }

    /**
     * Compares the enum constant with ==, so a null loginGender gives false rather than a
     * NullPointerException.
     */
    public boolean checkIsWuMan() {
        return LoginGender.WuMan == loginGender;
    }


    public String getAccessToken() {
        return accessToken;
    }

    public String getAnchor_grade() {
        return anchor_grade;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBalance() {
        return balance;
    }

    public ChatFrameBean getChat_frame() {
        return chat_frame;
    }

    public String getFid() {
        return fid;
    }

    public String getFid_status() {
        return fid_status;
    }

    public int getGentry_status() {
        return gentry_status;
    }

    public int getIsFistCalls() {
        return isFistCalls;
    }

    public boolean getIsRecharge() {
        return isRecharge;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public boolean getIsVipRecharge() {
        return isVipRecharge;
    }

    public int getLive_status() {
        return live_status;
    }

    public LoginGender getLoginGender() {
        return loginGender;
    }

    public int getMz_level() {
        return mz_level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOld_anchor_grade() {
        return old_anchor_grade;
    }

    public String getOld_grade() {
        return old_grade;
    }

    public PerfectInfoStatus getPerfectInfoStatus() {
        return perfectInfoStatus;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getPlayer_status() {
        return player_status;
    }

    public String getProp_num() {
        return prop_num;
    }

    public String getUserId() {
        return userId;
    }

    public String getUser_grade() {
        return user_grade;
    }

    public String getUser_medal() {
        return user_medal;
    }

    public int getVideo_status() {
        return video_status;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public String getYunxinToken() {
        return yunxinToken;
    }

    /**
     * isGoddess pairs with setGoddess, which drops the is prefix, while the VIP flags use
     * setIsVip-style names.
     */
    public boolean isGoddess() {
        return isGoddess;
    }

    public boolean isIsshowspeaker() {
        return isshowspeaker;
    }

    public boolean isIsyoungsters() {
        return isyoungsters;
    }

    public boolean isLiveGoddess() {
        return isLiveGoddess;
    }

    public boolean isMiZuVip() {
        return isMiZuVip;
    }

    public boolean isRice_day_gift() {
        return rice_day_gift;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAnchor_grade(String anchor_grade) {
        this.anchor_grade = anchor_grade;
    }

    public void setAudio_status(int audio_status) {
        this.audio_status = audio_status;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Stores any int, negatives included, with no bounds check.
     */
    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setChat_frame(ChatFrameBean chat_frame) {
        this.chat_frame = chat_frame;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFid_status(String fid_status) {
        this.fid_status = fid_status;
    }

    public void setGentry_status(int gentry_status) {
        this.gentry_status = gentry_status;
    }

    public void setGoddess(boolean goddess) {
        isGoddess = goddess;
    }

    public void setIsFistCalls(int isFistCalls) {
        this.isFistCalls = isFistCalls;
    }

    public void setIsRecharge(boolean isRecharge) {
        this.isRecharge = isRecharge;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setIsVipRecharge(boolean isVipRecharge) {
        this.isVipRecharge = isVipRecharge;
    }

    public void setIsshowspeaker(boolean isshowspeaker) {
        this.isshowspeaker = isshowspeaker;
    }

    public void setIsyoungsters(boolean isyoungsters) {
        this.isyoungsters = isyoungsters;
    }

    public void setLiveGoddess(boolean liveGoddess) {
        isLiveGoddess = liveGoddess;
    }

    /**
     * Accepts null; checkIsWuMan then returns false.
     */
    public void setLoginGender(LoginGender loginGender) {
        this.loginGender = loginGender;
    }

    public void setMiZuVip(boolean miZuVip) {
        isMiZuVip = miZuVip;
    }

    public void setMz_level(int mz_level) {
        this.mz_level = mz_level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Accepts null, and getPerfectInfoStatus then returns null, so a switch on the result throws a
     * NullPointerException unless it is checked first.
     */
    public void setPerfectInfoStatus(PerfectInfoStatus perfectInfoStatus) {
        this.perfectInfoStatus = perfectInfoStatus;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPlayer_status(int player_status) {
        this.player_status = player_status;
    }

    public void setProp_num(String prop_num) {
        this.prop_num = prop_num;
    }

    public void setRice_day_gift(boolean rice_day_gift) {
        this.rice_day_gift = rice_day_gift;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUser_grade(String user_grade) {
        this.user_grade = user_grade;
    }

    public void setUser_medal(String user_medal) {
        this.user_medal = user_medal;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }

    public void setYunxinAccid(String yunxinAccid) {
        this.yunxinAccid = yunxinAccid;
    }

    public void setYunxinToken(String yunxinToken) {
        this.yunxinToken = yunxinToken;
    }
}
