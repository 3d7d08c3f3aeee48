package com.zenrivio.agora.bean;

/**
 * A live-room chat-room custom message as the room parses it (enter/leave, gifts, PK, mute, kick, rank and activity events): the sending user, the event type and its fields.
 */
public class LiveRoomMsgBean {
    private int anchor_grade;
    private String avatar;
    private String avatar_frame;
    private int baoji;
    private EnterExt enter_ext;
    private int enter_type;
    private String from_roomid;
    private int is_new;
    private String message;
    private String msg;
    private int msg_type;
    private int mute_end_time;
    private int pkId;
    private String recommend;
    private int record_id;
    private int scene;
    private String short_name;
    private int status;
    private int type;
    private String user_avatar;
    private int user_goddess_status;
    private int user_grade;
    private int user_guardian;
    private String user_id;
    private String user_nickname;

    public int getAnchor_grade() {
        return anchor_grade;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public int getBaoji() {
        return baoji;
    }

    public EnterExt getEnter_ext() {
        return enter_ext;
    }

    public int getEnter_type() {
        return enter_type;
    }

    public String getFrom_roomid() {
        return from_roomid;
    }

    public int getIs_new() {
        return is_new;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public int getMute_end_time() {
        return mute_end_time;
    }

    public int getPkId() {
        return pkId;
    }

    public String getRecommend() {
        return recommend;
    }

    public int getRecord_id() {
        return record_id;
    }

    public int getScene() {
        return scene;
    }

    public String getShort_name() {
        return short_name;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public int getUser_goddess_status() {
        return user_goddess_status;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public int getUser_guardian() {
        return user_guardian;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }
}
