// Stand-in for the NIM IM SDK's com.netease.nimlib.session.task.TaskState (missing from the checkout): a request as the
// task scheduler keeps it: the request it was made from, sharing its header.
package com.netease.nimlib.session.task;

public class TaskState extends com.netease.nimlib.session.request.TaskState {
    private final com.netease.nimlib.session.request.TaskState request;

    public TaskState(com.netease.nimlib.session.request.TaskState request) {
        super(request.getHeader());
        this.request = request;
    }

    public com.netease.nimlib.session.request.TaskState getRequest() {
        return request;
    }

    /** The task's id on the link: its request's serial. */
    public int getId() {
        return getHeader().getSerial();
    }

    /** The request's packed body. */
    public com.netease.nimlib.push.packet.pack.Packer getPayload() {
        return request.toPacket();
    }

    @Override
    public byte getServiceId() {
        return request.getServiceId();
    }

    @Override
    public byte getCommandId() {
        return request.getCommandId();
    }

    /** What goes on the link for a task: its id and its body. */
    public static class Frame {
        public final int id;
        public final byte[] body;

        public Frame(int id, byte[] body) {
            this.id = id;
            this.body = body;
        }
    }
}
