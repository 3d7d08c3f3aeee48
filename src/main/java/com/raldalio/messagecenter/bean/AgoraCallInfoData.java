/*
 * Holds the details of one call between two users: call and room identifiers, media URLs, the
 * other party's profile fields, price text and several integer status flags. It is a plain
 * Serializable holder of getters and setters with no checks or computed values. Each value is
 * exactly what a setter, direct field access or Java deserialization last stored. Fields never
 * filled stay at Java defaults: null for strings and 0 for ints.
 */
package com.raldalio.messagecenter.bean;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so the JVM derives one from the
 * class shape. Adding, removing or retyping a field makes copies serialized before the change fail
 * to read back.
 */
public class AgoraCallInfoData implements Serializable {

    private String agora_url;
    /**
     * Integer flag; like every int field here it reads 0 when it was never set, so callers must
     * treat 0 as both "off" and "absent".
     */
    private int answer_one_minute;
    private String avatar;
    private int call_bg_status;
    private String call_id;
    private String call_images;
    private String call_video;
    private int camera_status;
    private String camera_time_text;
    private String fans;
    private int follow_status;

    /**
     * Returns what setIsFistCalls stored, or 0 if it was never called. The field it reads is
     * declared a few lines below, which Java allows for instance fields.
     */
    public int getIsFistCalls() {
        return isFistCalls;
    }

    public void setIsFistCalls(int isFistCalls) {
        this.isFistCalls = isFistCalls;
    }

    private int isFistCalls;

    public int getIs_recharge() {
        return is_recharge;
    }

    private int is_recharge;
    private String nickname;
    private String price_text;
    private String room_id;

    public String getAgora_url() {
        return agora_url;
    }

    public int getAnswer_one_minute() {
        return answer_one_minute;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCall_bg_status() {
        return call_bg_status;
    }

    public String getCall_id() {
        return call_id;
    }

    public String getCall_images() {
        return call_images;
    }

    public String getCall_video() {
        return call_video;
    }

    public int getCamera_status() {
        return camera_status;
    }

    public String getCamera_time_text() {
        return camera_time_text;
    }

    public String getFans() {
        return fans;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getRoom_id() {
        return room_id;
    }

    /**
     * Reads user_id, declared just below. As an int it defaults to 0, so an unset id cannot be
     * told apart from an id of 0, while yunxin_accid and room_id stay null when unset.
     */
    public int getUser_id() {
        return user_id;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    private int user_id;
    private String yunxin_accid;

    public void setAgora_url(String agora_url) {
        this.agora_url = agora_url;
    }

    public void setAnswer_one_minute(int answer_one_minute) {
        this.answer_one_minute = answer_one_minute;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCall_images(String call_images) {
        this.call_images = call_images;
    }

    public void setCall_video(String call_video) {
        this.call_video = call_video;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public void setIs_recharge(int is_recharge) {
        this.is_recharge = is_recharge;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setYunxin_accid(String yunxin_accid) {
        this.yunxin_accid = yunxin_accid;
    }

}
