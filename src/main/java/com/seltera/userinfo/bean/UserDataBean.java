/*
 * Holds the account data for the settings screen: mobile number, contact status, WeChat and QQ ids
 * with their bind statuses, and gender. Only contact_status has a setter, so it is the one value
 * that can be changed on the object after it is read.
 */
package com.seltera.userinfo.bean;

/** My account data for the settings screen (/v1/user/system). */
public class UserDataBean {
    private String mobile;
    private int contact_status;
    private String wechat;
    private String qq;
    private int wechat_bind_status;
    private int qq_bind_status;
    private int gender;

    public String getMobile() {
        return mobile;
    }

    public int getContact_status() {
        return contact_status;
    }

    public void setContact_status(int contact_status) {
        this.contact_status = contact_status;
    }

    public String getWechat() {
        return wechat;
    }

    public String getQq() {
        return qq;
    }

    public int getWechat_bind_status() {
        return wechat_bind_status;
    }

    public int getQq_bind_status() {
        return qq_bind_status;
    }

    public int getGender() {
        return gender;
    }
}
