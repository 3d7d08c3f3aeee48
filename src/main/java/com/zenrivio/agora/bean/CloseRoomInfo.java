/*
 * Summary numbers for a closed room plus a donation block. Every field is loaded from outside
 * except closeInfo, the only one with a setter, so callers can attach extra text afterwards.
 */
package com.zenrivio.agora.bean;

import java.io.Serializable;
import java.util.List;

public class CloseRoomInfo {

    private int fans_num;
    /**
     * Counts are ints that read as 0 when absent, while duration is text that is returned as
     * given.
     */
    private int credit;
    private int online_num;
    private String duration;
    private UserDonate user_donate;
    private String closeInfo;

    public String getCloseInfo() {
        return closeInfo;
    }

    public int getCredit() {
        return credit;
    }

    public String getDuration() {
        return duration;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getOnline_num() {
        return online_num;
    }

    public UserDonate getUser_donate() {
        return user_donate;
    }

    public void setCloseInfo(String closeInfo) {
        this.closeInfo = closeInfo;
    }

    /**
     * Non-static Serializable inner class that wraps a donation list and a count kept as a String,
     * so the count must be parsed before use as a number.
     */
    public class UserDonate implements Serializable{

        private List<UserDonateBean> list;
        private String num;

        public List<UserDonateBean> getList() {
            return list;
        }

        public String getNum() {
            return num;
        }
    }
}
