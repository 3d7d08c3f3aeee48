// Stand-in for the NIM IM SDK's own com.netease.nimlib.session.PacketSerial (missing from the checkout): the serial ids
// of the session's requests, one counter per link (IM, chat room).
package com.netease.nimlib.session;

import java.util.concurrent.atomic.AtomicInteger;

public class PacketSerial {
    private static final AtomicInteger im = new AtomicInteger();
    private static final AtomicInteger room = new AtomicInteger();

    public static int next(boolean chatRoom) {
        return (chatRoom ? room : im).incrementAndGet() & 0x7fff;
    }
}
