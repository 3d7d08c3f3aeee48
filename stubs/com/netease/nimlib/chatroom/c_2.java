// Stand-in for the NIM SDK's own com.netease.nimlib.chatroom.c (renamed c_2; missing from the checkout): a() the
// chat-room state as the link code asks for it: a room's enter data, independent mode and app key.
package com.netease.nimlib.chatroom;

import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

class c_2 {
    private static final c_2 instance = new c_2();

    static c_2 a() {
        return instance;
    }

    EnterChatRoomData j(String roomId) {
        return ChatRoomStateStore.getInstance().getEnterData(roomId);
    }

    boolean k(String roomId) {
        return ChatRoomStateStore.getInstance().isIndependentMode2(roomId);
    }

    String l(String roomId) {
        return ChatRoomStateStore.getInstance().getAppKey2(roomId);
    }
}
