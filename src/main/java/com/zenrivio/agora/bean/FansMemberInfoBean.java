package com.zenrivio.agora.bean;

/**
 * Gives a read-only view of one fan-club member, with all fields private and getters only. days is
 * an int here, so a missing value reads 0 rather than null.
 */
public class FansMemberInfoBean {
    private String avatar;//头像
    private int familiarity;//亲密度
    private int days;//圈龄
    private String nickname;//昵称
    private String icon;//cp会icon
    private String short_name;//cp会名

    public String getAvatar() {
        return avatar;
    }

    public int getDays() {
        return days;
    }

    public int getFamiliarity() {
        return familiarity;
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
}
