// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.chatroom.model.ChatRoomMember (not served with this API).
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class ChatRoomMember implements Serializable {
    private String roomId;
    private String account;
    private String nick;
    private String avatar;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private com.netease.nimlib.sdk.chatroom.constant.MemberType memberType;
    /**
     * In this stub, memberLevel, enterTime, inBlackList, muted, valid, updateTime, tempMuted and
     * tempMuteDuration can only be set and have no getters. The SDK's ChatRoomMember has getters
     * for them, so a member's level, entry time, black-list, mute and temp-mute state can be read
     * back there.
     */
    private int memberLevel;
    private java.util.Map<String, Object> extension;
    private long enterTime;
    private boolean online;
    private boolean inBlackList;
    private boolean muted;
    private boolean valid;
    private long updateTime;
    private boolean tempMuted;
    private long tempMuteDuration;

    public com.netease.nimlib.sdk.chatroom.constant.MemberType getMemberType() {
        return memberType;
    }

    public void setMemberType(com.netease.nimlib.sdk.chatroom.constant.MemberType memberType) {
        this.memberType = memberType;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public java.util.Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(java.util.Map<String, Object> extension) {
        this.extension = extension;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setTempMuted(boolean tempMuted) {
        this.tempMuted = tempMuted;
    }

    public void setTempMuteDuration(long tempMuteDuration) {
        this.tempMuteDuration = tempMuteDuration;
    }
}
