// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent (not served with this API).
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class ChatRoomKickOutEvent implements Serializable {
    private final String roomId;
    private final int reason;

    public ChatRoomKickOutEvent(String roomId, int reason) {
        this.roomId = roomId;
        this.reason = reason;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * This stub gives the kick-out reason as a raw int, whereas the SDK's getReason returns a
     * ChatRoomKickOutReason enum value.
     */
    public int getReason() {
        return reason;
    }

    private java.util.Map<String, Object> extension;

    public ChatRoomKickOutEvent(String roomId, int reason, java.util.Map<String, Object> extension) {
        this(roomId, reason);
        this.extension = extension;
    }

    public java.util.Map<String, Object> getExtension() {
        return extension;
    }
}
