// Stand-in for the NIM SDK's com.netease.nimlib.d.d.a (renamed a_2; missing from the checkout): the obfuscated name of
// a link response (protocol.response.Response; q() its command id, n() success); its nested a is the incoming-packet
// event with the header as field a.
package com.netease.nimlib.d.d;

import com.netease.nimlib.protocol.response.Response;

public class a_2 extends Response {
    public a_2(com.netease.nimlib.push.packet.a_2 header) {
        super(header);
    }

    /** The command id of the packet. */
    public int q() {
        return header.j();
    }

    public boolean n() {
        return isSuccess();
    }

    public static class a extends Response.Event {
        public final com.netease.nimlib.push.packet.a_2 a;

        public a(Response response) {
            super(response);
            this.a = response.header;
        }
    }
}
