/*
 * Models a live-room info response: a BaseRespBean plus a data list of LiveRoomInfoBean rows, each
 * a flat record of one room and its host. These classes only hold values, with no checks or
 * defaults beyond Java's own, so unset strings and the list stay null and unset ints stay 0.
 */
package com.prilelia.livemodule.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

public class GetLiveRoomInfoRespBean extends BaseRespBean {

    /**
     * May be null when never set; callers expecting no rooms need to treat null and an empty list
     * alike.
     */
    private List<LiveRoomInfoBean> data;

    public List<LiveRoomInfoBean> getData() {
        return data;
    }

    public void setData(List<LiveRoomInfoBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so rows can be created without an enclosing response object.
     */
    public static class LiveRoomInfoBean {

        private String anchor_grade;
        private String area;
        private String avatar;
        private int draw_status;
        private int goddess_status;
        private String live_cover;
        private String mark_url;
        private String nickname;
        /**
         * Held as a String rather than a number, so any arithmetic or comparison needs parsing
         * first.
         */
        private String online_num;
        private int online_status;
        private int pk_status;
        /**
         * record_id is an int while room_id and user_id are Strings; keep these types when
         * matching rows against other data.
         */
        private int record_id;
        private String room_id;
        private String url_tab;
        private String user_id;

        public String getAnchor_grade() {
            return anchor_grade;
        }

        public void setAnchor_grade(String anchor_grade) {
            this.anchor_grade = anchor_grade;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getDraw_status() {
            return draw_status;
        }

        public void setDraw_status(int draw_status) {
            this.draw_status = draw_status;
        }

        public int getGoddess_status() {
            return goddess_status;
        }

        public void setGoddess_status(int goddess_status) {
            this.goddess_status = goddess_status;
        }

        public String getLive_cover() {
            return live_cover;
        }

        public void setLive_cover(String live_cover) {
            this.live_cover = live_cover;
        }

        /**
         * mark_url, pk_status and url_tab have getters but no setters, so code here can read them
         * but never assign them; they keep their defaults unless the field is written directly.
         */
        public String getMark_url() {
            return mark_url;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getOnline_num() {
            return online_num;
        }

        public void setOnline_num(String online_num) {
            this.online_num = online_num;
        }

        public int getOnline_status() {
            return online_status;
        }

        public void setOnline_status(int online_status) {
            this.online_status = online_status;
        }

        public int getPk_status() {
            return pk_status;
        }

        public int getRecord_id() {
            return record_id;
        }

        public void setRecord_id(int record_id) {
            this.record_id = record_id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getUrl_tab() {
            return url_tab;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
