/*
 * Carries one result made of MedalInfo items split into received and no_received lists, their
 * counts, and the LiveRoomUserInfo they belong to, with plain getters and setters.
 */
package com.zenrivio.agora.bean;

import java.util.List;

public class GiftInfoResult {

    /**
     * all_num and received_num are stored as given and never recomputed from the lists, so after
     * setReceived they can disagree with received.size(). Either list may also be null.
     */
    private int all_num;
    private List<MedalInfo> received;
    private int received_num;
    private LiveRoomUserInfo user_info;
    private List<MedalInfo> no_received;

    public int getAll_num() {
        return all_num;
    }

    public List<MedalInfo> getReceived() {
        return received;
    }

    public int getReceived_num() {
        return received_num;
    }

    public LiveRoomUserInfo getUser_info() {
        return user_info;
    }

    public List<MedalInfo> getNo_received() {
        return no_received;
    }

    public void setAll_num(int all_num) {
        this.all_num = all_num;
    }

    public void setReceived(List<MedalInfo> received) {
        this.received = received;
    }

    public void setReceived_num(int received_num) {
        this.received_num = received_num;
    }

    public void setUser_info(LiveRoomUserInfo user_info) {
        this.user_info = user_info;
    }

    public void setNo_received(List<MedalInfo> no_received) {
        this.no_received = no_received;
    }
}
