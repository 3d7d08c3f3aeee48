// Stand-in for the NIM SDK's com.netease.nimlib.protocol.request.Request (missing from the checkout): a request
// packet of the chat-room link.
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.marshal.PropertyMap;

public class Request extends TaskState {
    public Request(int sid, int cid, PropertyMap body) {
        super(new a_2(sid, cid), body);
    }
}
