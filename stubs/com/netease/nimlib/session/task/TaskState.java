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

    @Override
    public byte getServiceId() {
        return request.getServiceId();
    }

    @Override
    public byte getCommandId() {
        return request.getCommandId();
    }
}
