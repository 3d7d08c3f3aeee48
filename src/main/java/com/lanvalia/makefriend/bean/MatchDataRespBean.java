/*
 * Read-only match result built on BaseRespBean. It holds profile fields, province and city, a
 * yunxin_accid text id, a times count and a tag list, all exposed through getters with no setters.
 */
package com.lanvalia.makefriend.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

public class MatchDataRespBean extends BaseRespBean{

    private int id;
    private String nickname;
    private String avatar;
    /**
     * age is a String while id and times are ints, so numeric use of age needs parsing and can
     * fail on non-numeric text.
     */
    private String age;
    private String profession_tags;
    private String province;
    private String city;
    private String yunxin_accid;
    private int times;
    private List<String> tags;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfession_tags() {
        return profession_tags;
    }

    public String getProvince() {
        return province;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getTimes() {
        return times;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }
}
