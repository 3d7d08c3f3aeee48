/*
 * Holds one row of a room's chat list, filled only by parsing, since no field has a setter and the
 * class declares no constructor. Callers read it through getters. The two nested types group the
 * sender's chat frame picture and the user a message mentions, and each is reached through its own
 * getter. Any of the object fields can be null when the reply leaves them out, so readers check
 * them before use.
 */
package com.zenrivio.agora.bean;

/**
 * One row of a room's chat list: sender and receiver, the text, the gift, the sender's level, roles and chat frame, and what a tap on it opens.
 */
public class YRChatEntity {
    private String accountId;
    private AtUserInfo at_userInfo_bean;
    private AttentionBean attentionBean;
    private ChatFrame chat_frame;
    /**
     * This type comes from the user manager package, not from this bean package, so a change to
     * its fields affects rows here too.
     */
    private com.zalvotix.usermanager.model.ChatTagBean chat_tag;
    private String content;
    private String gift_icon;
    private String gift_name;
    private String h5_url;
    /**
     * This is read together with h5_url. The class declares no constants for its values, so the
     * code that reads a row decides what each value opens.
     */
    private int jump_type;
    private NormalActivityBean normalActivityBean;
    private String pkUserId;
    private String pkUserName;
    private String receiveId;
    private String receiveName;
    private String record_id;
    /**
     * Kept as text, so a reader that needs a number has to parse it.
     */
    private String scale;
    private String senderName;
    /**
     * The class defines no constants for this value. The code that builds and reads rows gives
     * each number its meaning.
     */
    private int type;
    /**
     * This is a String here, unlike the int user_grade of UserDonateBean, so code that shows a
     * level from both beans must handle the two types.
     */
    private String user_grade;
    /**
     * Read as a single string, so several roles, if present, come in whatever form the reply uses.
     */
    private String user_roles;

    public String getAccountId() {
        return accountId;
    }

    public AtUserInfo getAt_userInfo_bean() {
        return at_userInfo_bean;
    }

    public AttentionBean getAttentionBean() {
        return attentionBean;
    }

    public ChatFrame getChat_frame() {
        return chat_frame;
    }

    public com.zalvotix.usermanager.model.ChatTagBean getChat_tag() {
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

    public String getRecord_id() {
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

    public String getUser_grade() {
        return user_grade;
    }

    public String getUser_roles() {
        return user_roles;
    }

    /** The sender's chat frame (a nine-patch picture behind the row). */
    public static class ChatFrame {
        /**
         * The frame picture as the reply gives it. It is null when the row has no chat frame
         * object or the frame has no image.
         */
        private String image;

        public String getImage() {
            return image;
        }
    }

    /** The user a message mentions with "@". */
    public static class AtUserInfo {
        /**
         * A String, unlike the int ids used elsewhere, so it can be passed straight to APIs that
         * take text ids.
         */
        private String userId;
        private String username;

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }
    }
}
