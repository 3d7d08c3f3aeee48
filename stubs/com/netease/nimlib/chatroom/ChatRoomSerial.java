// Stand-in for the NIM SDK's own com.netease.nimlib.chatroom.ChatRoomSerial (missing from the checkout): serial
// numbers of the packets handed to a room.
package com.netease.nimlib.chatroom;

import java.util.concurrent.atomic.AtomicInteger;

class ChatRoomSerial {
    private static final AtomicInteger serial = new AtomicInteger(0x4000);

    static int next() {
        return serial.incrementAndGet() & 0x7fff;
    }
}
