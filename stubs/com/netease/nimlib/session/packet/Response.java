// Stand-in for the NIM IM SDK's com.netease.nimlib.session.packet.Response (missing from the checkout): an answer from
// the IM link: its header (serial, service and command of the request, result code).
package com.netease.nimlib.session.packet;

import com.netease.nimlib.push.packet.a_2;

public class Response {
    protected a_2 header;

    public Response(a_2 header) {
        this.header = header;
    }

    public a_2 getHeader() {
        return header;
    }

    public byte getRequestCommandId() {
        return header.j();
    }

    public short getResCode() {
        return header.getResCode();
    }

    public int getSerialId() {
        return header.getSerial();
    }
}
