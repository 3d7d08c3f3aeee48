/*
 * Describes one fan entry with profile, club and familiarity data plus a local selection flag.
 * Gson's SerializedName renames two fields, so the JSON keys is_follow and uid fill follow and
 * user_id. There is no logic beyond getters and setters, and the ints read 0 when absent.
 */
package com.zenrivio.agora.bean;

import com.google.gson.annotations.SerializedName;

public class FansInfo {

    private String avatar;
    private int familiarity;
    private String nickname;
    private String club_icon;
    private String icon;
    private String short_name;
    private int user_grade;
    /**
     * The JSON key is is_follow, not follow; renaming the Java field is harmless, but removing the
     * annotation would stop Gson from filling it and leave it at 0.
     */
    @SerializedName("is_follow")
    private int follow;//是否关注
    /**
     * days is a String here but an int in FansMemberInfoBean, so values cannot pass between the
     * two without parsing.
     */
    private String days;//圈内天数
    /**
     * isSelect has no annotation and is reached through isSelect() and setSelect(); it starts
     * false unless setSelect is called or Gson finds an isSelect key.
     */
    private boolean isSelect;
    private String yunxin_accid;

    public String getAvatar() {
        return avatar;
    }

    public String getClub_icon() {
        return club_icon;
    }

    public String getDays() {
        return days;
    }

    public int getFamiliarity() {
        return familiarity;
    }

    public int getFollow() {
        return follow;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public String getShort_name() {
        return short_name;
    }

    public int getUser_grade() {
        return user_grade;
    }

    /**
     * Although it is declared after the getters, field order has no effect on parsing; Gson fills
     * it from the uid key.
     */
    @SerializedName("uid")
    private int user_id;

    public int getUser_id() {
        return user_id;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClub_icon(String club_icon) {
        this.club_icon = club_icon;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setFamiliarity(int familiarity) {
        this.familiarity = familiarity;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setUser_grade(int user_grade) {
        this.user_grade = user_grade;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setYunxin_accid(String yunxin_accid) {
        this.yunxin_accid = yunxin_accid;
    }
}
