// Stand-in for the NIM SDK's com.netease.nimlib.protocol.request.TaskState (missing from the checkout): a packet to
// send on a link: its header and its body.
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.marshal.PropertyMap;

public class TaskState {
    private final a_2 header;
    private final PropertyMap body;

    public TaskState(a_2 header, PropertyMap body) {
        this.header = header;
        this.body = body;
    }

    public a_2 getHeader() {
        return header;
    }

    public PropertyMap getBody() {
        return body;
    }
}
