// Stand-in for the NIM SDK's own com.netease.nimlib.chatroom.SerialIdGenerator (missing from the checkout): serial
// numbers of the enter and leave packets.
package com.netease.nimlib.chatroom;

import java.util.concurrent.atomic.AtomicInteger;

class SerialIdGenerator {
    private static final AtomicInteger serial = new AtomicInteger();

    static int next() {
        return serial.incrementAndGet() & 0x7fff;
    }
}
