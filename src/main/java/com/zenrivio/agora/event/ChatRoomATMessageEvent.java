package com.zenrivio.agora.event;

/**
 * Posted when the user card's "@" button asks the room's input to mention a user.
 */
public class ChatRoomATMessageEvent {
    private final String uid;
    private final String nickname;

    public ChatRoomATMessageEvent(String uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}
