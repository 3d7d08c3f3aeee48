/*
 * Search response built on BaseRespBean that may carry its results under either of two keys.
 * getSearch_lists merges them into one view, so callers do not need to know which key was filled.
 * SearchData entries are read-only apart from online_status, which setOnline_status can change.
 */
package com.lanvalia.makefriend.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

public class GetSearchDataRespBean extends BaseRespBean{

    private List<SearchData> user_lists;
    private List<SearchData> search_lists;

    /**
     * search_lists wins whenever it is non-null, even if empty. Otherwise user_lists is returned.
     * For example, search_lists null with three user_lists entries gives those three, and when
     * neither is set the result is null.
     */
    public List<SearchData> getSearch_lists() {
        if (search_lists != null){
            return search_lists;
        }
        return user_lists;
    }

    /**
     * As a non-static inner class, each SearchData instance needs an enclosing
     * GetSearchDataRespBean to be created.
     */
    public class SearchData {

        private String nickname;
        private String avatar;
        private String profession_tags;
        private int user_id;
        private int online_status;
        private int gender;//性别:1男2女
        private int age;
        private String per_sign;//用户个人签名
        private int live_record_id;//正在直播的用户有这个字段

        public int getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public int getLive_record_id() {
            return live_record_id;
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

        public String getProfession_tags() {
            return profession_tags;
        }

        public int getUser_id() {
            return user_id;
        }

        /**
         * The only setter on an entry, so online_status can change after the response is read
         * while the other fields cannot.
         */
        public void setOnline_status(int online_status) {
            this.online_status = online_status;
        }

        /**
         * A read-only pair of grade text and color, with getters only.
         */
        class UserGrade {
            private String grade;
            private String color;

            public String getColor() {
                return color;
            }

            public String getGrade() {
                return grade;
            }
        }
    }
}
