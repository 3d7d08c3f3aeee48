// Stand-in for the NIM IM SDK's com.netease.nimlib.session.response.Response (missing from the checkout): an answer
// as the session's handlers read it; Builder is what arrives from the link process before it is read.
package com.netease.nimlib.session.response;

import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.codec.PushPacket;

public class Response extends com.netease.nimlib.session.packet.Response {
    public Response(a_2 header) {
        super(header);
    }

    /** A handler of packets of the kind its ResponseType names; the header comes with each packet. */
    public Response() {
        super(new a_2());
    }

    public void setHeader(a_2 header) {
        this.header = header;
    }

    /** Reads the packet's body; what is left over comes back for the next reader. */
    public com.netease.nimlib.push.packet.marshal.Unpack process(com.netease.nimlib.push.packet.marshal.Unpack body) throws Exception {
        return unpack(body);
    }

    /** The same read under the name the RTS answers give it. */
    public com.netease.nimlib.push.packet.marshal.Unpack unpack(com.netease.nimlib.push.packet.marshal.Unpack body) throws Exception {
        return body;
    }

    public boolean isSuccess() {
        return getResCode() == 200;
    }

    public short getResultCode() {
        return getResCode();
    }

    public short getCode() {
        return getResCode();
    }

    /** An answer as it arrives from the link: its header and its result code. */
    public static class Result {
        public final a_2 header;
        public final short code;

        public Result(a_2 header, short code) {
            this.header = header;
            this.code = code;
        }
    }

    public static class Builder {
        public int type;
        public PushPacket packet;
        public int flags;
    }
}
