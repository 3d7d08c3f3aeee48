package com.zenrivio.agora.bean;

/**
 * One row of a room's chat list: sender and receiver, the text, the gift, the sender's level, roles and chat frame, and what a tap on it opens.
 */
public class YRChatEntity {
    private int accountId;
    private String at_userInfo_bean;
    private String attentionBean;
    private String chat_frame;
    private String chat_tag;
    private String content;
    private String gift_icon;
    private String gift_name;
    private String h5_url;
    private int jump_type;
    private NormalActivityBean normalActivityBean;
    private String pkUserId;
    private String pkUserName;
    private String receiveId;
    private String receiveName;
    private int record_id;
    private String scale;
    private String senderName;
    private int type;
    private int user_grade;
    private String user_roles;

    public int getAccountId() {
        return accountId;
    }

    public String getAt_userInfo_bean() {
        return at_userInfo_bean;
    }

    public String getAttentionBean() {
        return attentionBean;
    }

    public String getChat_frame() {
        return chat_frame;
    }

    public String getChat_tag() {
        return chat_tag;
    }

    public String getContent() {
        return content;
    }

    public String getGift_icon() {
        return gift_icon;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getH5_url() {
        return h5_url;
    }

    public int getJump_type() {
        return jump_type;
    }

    public NormalActivityBean getNormalActivityBean() {
        return normalActivityBean;
    }

    public String getPkUserId() {
        return pkUserId;
    }

    public String getPkUserName() {
        return pkUserName;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public int getRecord_id() {
        return record_id;
    }

    public String getScale() {
        return scale;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getType() {
        return type;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public String getUser_roles() {
        return user_roles;
    }
}
