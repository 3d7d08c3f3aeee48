/*
 * Holds a message and a list of LivingInfo entries, each carrying an anchor id, avatar, nickname,
 * record id and room id, through plain getters and setters with no validation.
 */
package com.raldalio.messagecenter.event;

import java.util.List;

public class MyLivingInfo {
    private String msg;
    /**
     * Null until setAnchor is called; the getter returns the stored list itself, so callers share
     * it.
     */
    private List<LivingInfo> anchor;

    public List<LivingInfo> getAnchor() {
        return anchor;
    }

    public String getMsg() {
        return msg;
    }

    public void setAnchor(List<LivingInfo> anchor) {
        this.anchor = anchor;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Declared as a non-static inner class, so each instance needs an enclosing MyLivingInfo to be
     * created.
     */
    public class LivingInfo {
        private int anchor_id;
        private String avatar;
        private String nickname;
        private int record_id;
        private int room_id;

        public int getAnchor_id() {
            return anchor_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRecord_id() {
            return record_id;
        }

        public int getRoom_id() {
            return room_id;
        }

        public void setAnchor_id(int anchor_id) {
            this.anchor_id = anchor_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRecord_id(int record_id) {
            this.record_id = record_id;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }
    }
}
