// Stand-in for the NIM SDK's com.netease.nimlib.protocol.request.TaskState (missing from the checkout): a packet to
// send on a link: its header and its body, and the SDK call waiting for its answer, if any.
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.marshal.PropertyMap;

public class TaskState {
    private final a_2 header;
    private final PropertyMap body;
    private com.netease.nimlib.invoke.InvocationRequest invocation;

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

    public com.netease.nimlib.invoke.InvocationRequest getInvocation() {
        return invocation;
    }

    public void setInvocation(com.netease.nimlib.invoke.InvocationRequest invocation) {
        this.invocation = invocation;
    }
}
