/*
 * Response type that extends BaseRespBean with a list of user entries. Each GentryData carries
 * avatar, gender, nickname, online status, signature, three level values, a numeric user id and a
 * yunxin_accid string.
 */
package com.raldalio.messagecenter.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

public class GetGentryListRespBean extends BaseRespBean {
    private List<GentryData> gentry_lists;

    /**
     * Named getLists and setLists but reads and writes gentry_lists. The list is stored and
     * returned by reference, and it is null until set.
     */
    public List<GentryData> getLists() {
        return gentry_lists;
    }

    public void setLists(List<GentryData> gentry_lists) {
        this.gentry_lists = gentry_lists;
    }

    /**
     * A static nested class, so entries can be created without an outer response instance. It has
     * getters only, so its fields keep null or 0 unless written by direct field access.
     */
    public static class GentryData {
        private String avatar;
        private int gender;
        private String nickname;
        private int online_status;
        private String per_sign;
        private int rice_level;
        private int user_grade;
        private int user_id;
        private int vip_level;
        private String yunxin_accid;

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnline_status() {
            return online_status;
        }

        public String getPer_sign() {
            return per_sign;
        }

        public int getRice_level() {
            return rice_level;
        }

        public int getUser_grade() {
            return user_grade;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getVip_level() {
            return vip_level;
        }

        public String getYunxin_accid() {
            return yunxin_accid;
        }
    }
}
