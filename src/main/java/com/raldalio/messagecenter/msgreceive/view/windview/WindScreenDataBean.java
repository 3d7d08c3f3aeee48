/*
 * Holds the data for one live-room floating banner: sender avatar, id, VIP level, content, avatar
 * frame and two integer flags, read by the join and HTML banner views. The level is stored as a
 * string; the int overload of setVipLevel converts it with String.valueOf, so 5 becomes "5".
 */
package com.raldalio.messagecenter.msgreceive.view.windview;

/**
 * 直播间飘屏的数据：进场的用户或一段 HTML 文字
 */
public class WindScreenDataBean {
    /**
     * Loaded by the join banner into its avatar image.
     */
    private String sendAvatarUrl;
    private String senderId;
    private String vipLevel;
    private String content;
    private String avatar_frame;
    private int user_guardian;
    private int is_new;

    public String getSendAvatarUrl() {
        return sendAvatarUrl;
    }

    public void setSendAvatarUrl(String sendAvatarUrl) {
        this.sendAvatarUrl = sendAvatarUrl;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getContent() {
        return content;
    }

    /** The live room's lanes give the level as a number. */
    public void setVipLevel(int vipLevel) {
        // Delegates to the String setter, so both overloads write the same field.
        setVipLevel(String.valueOf(vipLevel));
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public void setAvatar_frame(String avatar_frame) {
        this.avatar_frame = avatar_frame;
    }

    public int getUser_guardian() {
        return user_guardian;
    }

    public void setUser_guardian(int user_guardian) {
        this.user_guardian = user_guardian;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }
}
