/*
 * One row of the recent-conversation list. It holds the contact's id, display name and avatar, and
 * the last message text. It also has a display time string, a numeric time, a send status, an
 * unread count and a VIP flag. MsgCenterPresenter sorts these rows by the numeric time and matches
 * them by contact id.
 */
package com.raldalio.messagecenter.bean;

/**
 * 消息列表的一项：一个最近会话
 */
public class IMChatMsgBean {
    /**
     * MsgCenterPresenter uses this key to merge updates and to delete a conversation and its
     * history. Rows in its list need a non-null id, because equals is called on it.
     */
    private String contactId;
    private String contractShowName;
    private String contractHeaderImage;
    private String chatContent;
    private String timeShow;
    /**
     * Sort key: MsgCenterPresenter orders rows newest first by this value, not by timeShow.
     */
    private long time;
    private int status;
    private int redMsgNum;
    private boolean vip;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContractShowName() {
        return contractShowName;
    }

    public void setContractShowName(String contractShowName) {
        this.contractShowName = contractShowName;
    }

    public String getContractHeaderImage() {
        return contractHeaderImage;
    }

    public void setContractHeaderImage(String contractHeaderImage) {
        this.contractHeaderImage = contractHeaderImage;
    }

    public String getChatContent() {
        return chatContent;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    public String getTimeShow() {
        return timeShow;
    }

    public void setTimeShow(String timeShow) {
        this.timeShow = timeShow;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 0 发送中，1 成功，2 发送失败
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRedMsgNum() {
        return redMsgNum;
    }

    public void setRedMsgNum(int redMsgNum) {
        this.redMsgNum = redMsgNum;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
