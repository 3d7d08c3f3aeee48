// Stand-in for the NIM SDK's com.netease.nimlib.chatroom.request.SendMessageRequest (missing from the checkout): the
// chat-room link's send-message packet (service 13, command 6) and the SDK call waiting for its answer.
package com.netease.nimlib.chatroom.request;

import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.push.packet.marshal.PropertyMap;

public class SendMessageRequest extends Request {
    private InvocationRequest invocation;

    public SendMessageRequest(PropertyMap message) {
        super(13, 6, message);
    }

    public void setInvocation(InvocationRequest invocation) {
        this.invocation = invocation;
    }

    public InvocationRequest getInvocation() {
        return invocation;
    }
}
