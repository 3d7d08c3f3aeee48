/*
 * Holds one chat participant's tag data as ten nullable String fields, each with a getter and a
 * setter. The two argument constructors fill different subsets. The no-arg constructor leaves
 * every field null until setters fill it.
 */
package com.zalvotix.usermanager.model;

public class ChatTagBean {
    /**
     * img2 and aspect_type are set by neither argument constructor; only setImg2 and
     * setAspect_type fill them.
     */
    private String img2;
    private String aspect_type;

    /**
     * Level and status values are Strings here, and mz_level is an int in UserInfo, so comparing
     * the two needs an explicit parse.
     */
    private String medal_icon;
    private String mz_level;
    private String vip_status;
    private String manager_status;
    private String user_guardian;
    private String short_name;
    private String user_fid;
    private String user_fid_status;

    public ChatTagBean() {}

    public String getAspect_type() {
        return aspect_type;
    }

    public String getImg2() {
        return img2;
    }

    public String getManager_status() {
        return manager_status;
    }

    public String getMedal_icon() {
        return medal_icon;
    }

    public String getMz_level() {
        return mz_level;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getUser_fid() {
        return user_fid;
    }

    public String getUser_fid_status() {
        return user_fid_status;
    }

    public String getUser_guardian() {
        return user_guardian;
    }

    public String getVip_status() {
        return vip_status;
    }

    public void setAspect_type(String aspect_type) {
        this.aspect_type = aspect_type;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setManager_status(String manager_status) {
        this.manager_status = manager_status;
    }

    public void setMedal_icon(String medal_icon) {
        this.medal_icon = medal_icon;
    }

    public void setMz_level(String mz_level) {
        this.mz_level = mz_level;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setUser_fid(String user_fid) {
        this.user_fid = user_fid;
    }

    public void setUser_fid_status(String user_fid_status) {
        this.user_fid_status = user_fid_status;
    }

    public void setUser_guardian(String user_guardian) {
        this.user_guardian = user_guardian;
    }

    public void setVip_status(String vip_status) {
        this.vip_status = vip_status;
    }

    /**
     * All eight parameters are Strings, so swapped arguments still compile; the order must stay
     * medal_icon, mz_level, vip_status, manager_status, user_guardian, short_name, user_fid,
     * user_fid_status.
     */
    public ChatTagBean(String medal_icon, String mz_level, String vip_status, String manager_status, String user_guardian, String short_name, String user_fid, String user_fid_status) {
        this.medal_icon = medal_icon;
        this.mz_level = mz_level;
        this.vip_status = vip_status;
        this.manager_status = manager_status;
        this.user_guardian = user_guardian;
        this.short_name = short_name;
        this.user_fid = user_fid;
        this.user_fid_status = user_fid_status;
    }

    /**
     * Fills only user_guardian and short_name; the other eight fields stay null, so anything
     * reading them must handle null.
     */
    public ChatTagBean(String user_guardian, String short_name) {
        this.user_guardian = user_guardian;
        this.short_name = short_name;
    }
}
