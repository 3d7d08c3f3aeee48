// Stand-in for the NIM SDK's RTS request com.netease.nimlib.rts.a.b.b.a.b (missing from the checkout): hang up a
// channel (service 11, command 9; the channel under tag 1), sent on the IM link without an answer handler.
package com.netease.nimlib.rts.a.b.b.a;

import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.push.packet.marshal.PropertyMap;

public class b extends com.netease.nimlib.report.c {
    public b(long channelId) {
        super(new Request(11, 9, body(channelId)), null);
    }

    private static PropertyMap body(long channelId) {
        PropertyMap body = new PropertyMap();
        body.put(1, channelId);
        return body;
    }
}
