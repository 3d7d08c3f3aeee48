// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig: whether a room
// message stays out of the room's history.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class CustomChatRoomMessageConfig implements Serializable {
    public boolean skipHistory;
}
