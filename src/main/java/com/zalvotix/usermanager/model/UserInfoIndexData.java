/*
 * Holds the logged-in user's "me" page answer as one flat record read through getters. The only
 * setter is the do-not-disturb one, so the page can update that switch locally after it is
 * toggled. Some values arrive as text (income, grades, counters, end time) and others as int
 * codes, so each field has to be handled by its own type. Object fields that the answer does not
 * fill stay null, and int fields stay 0.
 */
package com.zalvotix.usermanager.model;

import java.io.Serializable;

/**
 * The "me" page data of the logged-in user (/v1/user index): profile, roles, levels, counters,
 * call and live switches.
 */
public class UserInfoIndexData implements Serializable {
    private int user_id;
    private int live_daily_tip;
    private String nickname;
    private String avatar;
    private String avatar_frame;
    private String mobile;
    private int user_roles;
    /**
     * The one field with a setter; calling it changes only this copy in memory.
     */
    private int is_disturb;
    private int fid_status;
    private String fid;
    /**
     * balance is an int while income is a String, so they need different handling when shown or
     * added up.
     */
    private int balance;
    private String income;
    private int rice_level;
    private String rice_end_time_text;
    private int mz_level;
    private int vip_level;
    private int is_recharge;
    private int isFistCalls;
    private int audio_status;
    private int video_status;
    private int live_status;
    /**
     * speaker_status is a String, unlike the int audio, video and live statuses beside it, so
     * comparing it to a number needs a parse.
     */
    private String speaker_status;
    private String user_grade;
    private String anchor_grade;
    /**
     * A nested object that stays null when the answer has none, so callers check it before reading
     * it.
     */
    private NewMedalBean user_medal_info;
    /**
     * The counters arrive as ready-made text, not numbers, and are passed on as they are.
     */
    private String fans_number_text;
    private String follow_number_text;
    private String visit_number_text;
    private String foot_number_text;

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public String getMobile() {
        return mobile;
    }

    public int getUser_roles() {
        return user_roles;
    }

    public int getIs_disturb() {
        return is_disturb;
    }

    public void setIs_disturb(int is_disturb) {
        this.is_disturb = is_disturb;
    }

    public int getFid_status() {
        return fid_status;
    }

    public String getFid() {
        return fid;
    }

    public int getBalance() {
        return balance;
    }

    public String getIncome() {
        return income;
    }

    public int getRice_level() {
        return rice_level;
    }

    public String getRice_end_time_text() {
        return rice_end_time_text;
    }

    public int getMz_level() {
        return mz_level;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getIs_recharge() {
        return is_recharge;
    }

    public int getIsFistCalls() {
        return isFistCalls;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public int getVideo_status() {
        return video_status;
    }

    public int getLive_status() {
        return live_status;
    }

    public String getSpeaker_status() {
        return speaker_status;
    }

    public String getUser_grade() {
        return user_grade;
    }

    public String getAnchor_grade() {
        return anchor_grade;
    }

    public NewMedalBean getUser_medal_info() {
        return user_medal_info;
    }

    public String getFans_number_text() {
        return fans_number_text;
    }

    public String getFollow_number_text() {
        return follow_number_text;
    }

    public String getVisit_number_text() {
        return visit_number_text;
    }

    public String getFoot_number_text() {
        return foot_number_text;
    }

    /** 1 when the live room shows the daily recharge-task tip. */
    public int getLive_daily_tip() {
        return live_daily_tip;
    }
}
