/*
 * Carries the result of a login or account switch: tokens, profile fields, status numbers and
 * messaging credentials that the switch presenter copies into the stored UserInfo. Integer flags
 * such as is_vip count as true only when equal to 1.
 */
package com.brisatia.loginmodule.bean;

/**
 * 登录接口返回
 */
public class LoginSuccessInfoRespBean {

    private String mobile;
    /**
     * If empty, an account switch does nothing beyond hiding the loading view.
     */
    private String access_token;
    /**
     * Saved as the UserInfo authorization and installed as the ServiceManager user agent;
     * setAuthorization lets code replace it after parsing.
     */
    private String authorization;
    private int gender;
    private int is_vip;
    private int is_vip_recharge;
    private int is_recharge;
    private String nickname;
    private String avatar;
    private String yunxin_accid;
    private String yunxin_token;

    private int user_roles;  // 3：大神  其他值：非大神
    /**
     * Compared with PerfectInfoStatus.HaveSelectSex to choose between the main page and the
     * sex-selection page.
     */
    private int perfect_info_status;
    private String  user_id;
    private int isFistCalls;

    public String getAccess_token() {
        return access_token;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getIsFistCalls() {
        return isFistCalls;
    }

    public int getIs_recharge() {
        return is_recharge;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getIs_vip_recharge() {
        return is_vip_recharge;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPerfect_info_status() {
        return perfect_info_status;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getUser_roles() {
        return user_roles;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public String getYunxin_token() {
        return yunxin_token;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setIsFistCalls(int isFistCalls) {
        this.isFistCalls = isFistCalls;
    }
}
