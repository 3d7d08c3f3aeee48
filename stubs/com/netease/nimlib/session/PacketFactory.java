// Stand-in for the NIM SDK's com.netease.nimlib.session.PacketFactory (missing from the checkout): the session id stamped
// on each packet of the link; a new one when asked.
package com.netease.nimlib.session;

import java.util.concurrent.atomic.AtomicInteger;

public class PacketFactory {
    private static final AtomicInteger session = new AtomicInteger(1);

    public static int create(boolean current) {
        return current ? session.get() : session.incrementAndGet();
    }
}
