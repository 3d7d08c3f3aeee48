// Stand-in for the NIM IM SDK's com.netease.nimlib.session.request.TaskState (missing from the checkout): a request
// the session sends on the IM link: its header (serial, result) and its service and command ids.
package com.netease.nimlib.session.request;

import com.netease.nimlib.push.packet.a_2;

public class TaskState {
    private final a_2 header;
    private com.netease.nimlib.invoke.InvocationRequest invocation;

    /** A request whose service and command ids are its class's (getServiceId / getCommandId). */
    public TaskState() {
        header = new a_2();
    }

    public TaskState(int serviceId, int commandId) {
        header = new a_2(serviceId, commandId);
    }

    protected TaskState(a_2 header) {
        this.header = header;
    }

    public a_2 getHeader() {
        return header;
    }

    /** The service call this request was sent for (the same as setInvocation). */
    public void setTransaction(com.netease.nimlib.invoke.InvocationRequest transaction) {
        setInvocation(transaction);
    }

    /** Given up by its caller: the service call it was sent for ends at the dispatcher. */
    public void cancel() {
        if (invocation != null) {
            invocation.cancel();
        }
    }

    public byte getServiceId() {
        return header.i();
    }

    public byte getCommandId() {
        return header.j();
    }

    /** The request's body. */
    public com.netease.nimlib.push.packet.pack.Packer toPacket() {
        return new com.netease.nimlib.push.packet.pack.Packer();
    }

    /** The server's answer to this request, read from its header. */
    public com.netease.nimlib.session.response.Response answer(a_2 answerHeader) {
        return new com.netease.nimlib.session.response.Response(answerHeader);
    }

    /** The service call that this request answers (TaskDispatcher ends it with the answer's code). */
    public void setInvocation(com.netease.nimlib.invoke.InvocationRequest invocation) {
        this.invocation = invocation;
    }

    public com.netease.nimlib.invoke.InvocationRequest getInvocation() {
        return invocation;
    }

    /** What the request does with its answer before its call ends; nothing by default. */
    public void onAnswer(com.netease.nimlib.session.response.Response response) {
    }
}
