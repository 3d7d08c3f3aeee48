/*
 * Carries one live stream's connection address, ids, title, cover, and host nickname and avatar as
 * getter-only strings.
 */
package com.zenrivio.agora.bean;

public class LiveProjectBean {

    private String agora_url;
    private String nickname;
    private String record_id;
    /**
     * anchor_id, record_id and room_id are Strings here, unlike the int anchor_id in
     * LiveLotteryBean, so matching them across these beans needs a conversion, not a direct
     * comparison.
     */
    private String anchor_id;
    private String room_id;
    private String title;
    private String cover;
    private String avatar;

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getAgora_url() {
        return agora_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getAvatar() {
        return avatar;
    }
}
