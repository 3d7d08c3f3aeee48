// Stand-in for the NIM SDK's com.netease.nimlib.chatroom.response.KickOutResponse (missing from the checkout): the
// room put one out: the reason and its extension JSON.
package com.netease.nimlib.chatroom.response;

import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.push.packet.a_2;

public class KickOutResponse extends Response {
    private final int reason;
    private final String extension;

    public KickOutResponse(a_2 header, int reason, String extension) {
        super(header);
        this.reason = reason;
        this.extension = extension;
    }

    public int getReason() {
        return reason;
    }

    public String getExtension() {
        return extension;
    }
}
