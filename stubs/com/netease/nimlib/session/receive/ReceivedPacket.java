// Stand-in for the NIM SDK's com.netease.nimlib.session.receive.ReceivedPacket (missing from the checkout): a packet read
// from the link, its header and its body.
package com.netease.nimlib.session.receive;

import com.netease.nimlib.push.packet.PushHeader;

public class ReceivedPacket {

    public static class Frame {
        public final PushHeader header;
        public final byte[] body;

        public Frame(PushHeader header, byte[] body) {
            this.header = header;
            this.body = body;
        }

        /** A packet with a header and a body (an empty body is one). */
        public boolean isValid() {
            return header != null && body != null;
        }
    }
}
