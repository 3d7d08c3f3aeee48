// Stand-in for the NIM SDK's com.netease.nimlib.push.a.b.f (missing from the checkout): the IM-link request for a chat
// room's link addresses.
package com.netease.nimlib.push.a.b;

import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.push.packet.marshal.PropertyMap;

public class f extends Request {
    private final String roomId;

    public f(String roomId) {
        super(13, 13, new PropertyMap());
        this.roomId = roomId;
        getBody().put(1, roomId);
    }

    public String getRoomId() {
        return roomId;
    }
}
