/*
 * Holds one user's room card as read-only fields with no setters, so every getter returns Java's
 * default (0 or null) until the object is filled from outside by reflection. Ids are typed
 * unevenly: uid and current_anchor_id are Strings here, while room_id and record_id are ints, and
 * LiveRoomUserListInfo carries uid as an int, so comparing these ids needs a conversion first.
 */
package com.zenrivio.agora.bean;

/**
 * Reply data of a LiveApi call (the fields its readers use).
 */
public class LiveRoomUserInfo {
    private String address;
    private int anchor_grade;
    /**
     * Kept as a String, unlike the int grades beside it, so callers must parse it before doing
     * arithmetic with anchor_grade or user_grade.
     */
    private String anchor_next_experience;
    private String avatar;
    private String avatar_frame;
    private String current_anchor_id;
    private int fans_num;
    private String fid;
    private int fid_status;
    private int follow_num;
    private int follow_status;
    /**
     * Inside MedalInfoResult the list's element type resolves to its nested MedalInfo, which
     * carries only gift_icon, not the fuller top-level MedalInfo with names and prices.
     */
    private MedalInfoResult gift_wall;
    private int goddess_status;
    private int is_black;
    private int is_manager;
    private int is_muted;
    private int live_status;
    private int medal_num;
    private int need_num;
    private String nickname;
    private int record_id;
    private int room_id;
    private int send_num;
    private String uid;
    private int user_grade;
    private String user_next_experience;
    private String yunxin_accid;

    public String getAddress() {
        return address;
    }

    public int getAnchor_grade() {
        return anchor_grade;
    }

    public String getAnchor_next_experience() {
        return anchor_next_experience;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public String getCurrent_anchor_id() {
        return current_anchor_id;
    }

    public int getFans_num() {
        return fans_num;
    }

    public String getFid() {
        return fid;
    }

    public int getFid_status() {
        return fid_status;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public MedalInfoResult getGift_wall() {
        return gift_wall;
    }

    public int getGoddess_status() {
        return goddess_status;
    }

    public int getIs_black() {
        return is_black;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public int getIs_muted() {
        return is_muted;
    }

    public int getLive_status() {
        return live_status;
    }

    public int getMedal_num() {
        return medal_num;
    }

    public int getNeed_num() {
        return need_num;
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

    public int getSend_num() {
        return send_num;
    }

    public String getUid() {
        return uid;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public String getUser_next_experience() {
        return user_next_experience;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }
}
