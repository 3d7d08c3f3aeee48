// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData (not served with this
// API): the answer to entering a room.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.StatusCode;
import java.io.Serializable;

public class EnterChatRoomResultData implements Serializable {
    private final String roomId;
    private final ChatRoomInfo roomInfo;
    private final ChatRoomMember member;
    private final int resCode;

    public EnterChatRoomResultData(String roomId, ChatRoomInfo roomInfo, ChatRoomMember member, int resCode) {
        this.roomId = roomId;
        this.roomInfo = roomInfo;
        this.member = member;
        this.resCode = resCode;
    }

    public String getRoomId() {
        return roomId;
    }

    public ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public ChatRoomMember getMember() {
        return member;
    }

    public int getResCode() {
        return resCode;
    }

    private StatusCode status;
    private String account;

    public EnterChatRoomResultData(String roomId, int resCode, StatusCode status, ChatRoomInfo roomInfo,
                                   ChatRoomMember member, boolean option) {
        this(roomId, roomInfo, member, resCode);
        this.status = status;
    }

    public EnterChatRoomResultData(String roomId, int resCode, StatusCode status, ChatRoomInfo roomInfo,
                                   ChatRoomMember member, String account) {
        this(roomId, roomInfo, member, resCode);
        this.status = status;
        this.account = account;
    }

    public StatusCode getStatus() {
        return status;
    }

    public String getAccount() {
        return account;
    }
}
