package com.zenrivio.agora.bean;

/**
 * A festival award of a room message as the anchor sees it: the anchor, the user, the text and the room.
 */
public class MidAutumnAnchorGetBean {
    private int anchor_id;
    private String avatar;
    private String nickname;
    private int record_id;
    private String text2;
    private String uid;
    private String user_avatar;
    private String user_nickname;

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

    public String getText2() {
        return text2;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }
}
