// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo (not served with this API).
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class ChatRoomInfo implements Serializable {
    private String roomId;
    private String name;
    private int onlineUserCount;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    private String announcement;
    /**
     * In this stub, broadcastUrl, validFlag, mute and queueLevel can only be set and have no
     * getters. The SDK's ChatRoomInfo has getters for them, so they can be read back there.
     */
    private String broadcastUrl;
    private String creator;
    private int validFlag;
    private java.util.Map<String, Object> extension;
    private int mute;
    private int queueLevel;

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setBroadcastUrl(String broadcastUrl) {
        this.broadcastUrl = broadcastUrl;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public java.util.Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(java.util.Map<String, Object> extension) {
        this.extension = extension;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setQueueLevel(int queueLevel) {
        this.queueLevel = queueLevel;
    }
}
