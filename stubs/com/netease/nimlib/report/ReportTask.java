// Stand-in for the NIM SDK's com.netease.nimlib.report.ReportTask (missing from the checkout): a packet handed to a
// link with its quality of service and the result code it ends with.
package com.netease.nimlib.report;

import com.netease.nimlib.protocol.request.TaskState;

public class ReportTask {
    private final TaskState task;
    private final int qos;
    private short resCode = 200;
    // a request of the session core (nimlib.session.SessionManager): what it sends, its time-out in seconds, whether
    // it has its answer
    private final com.netease.nimlib.session.request.TaskState request;
    private final com.netease.nimlib.session.task.TaskState state;
    private final int timeout;
    private boolean finished;

    protected ReportTask(com.netease.nimlib.session.request.TaskState request, int timeoutSeconds) {
        this.task = null;
        this.qos = 0;
        this.request = request;
        this.state = request == null ? null : new com.netease.nimlib.session.task.TaskState(request);
        this.timeout = timeoutSeconds;
    }

    public ReportTask(TaskState task, int qos) {
        this.task = task;
        this.qos = qos;
        this.request = null;
        this.state = null;
        this.timeout = 0;
    }

    public TaskState getTask() {
        return task;
    }

    public int getQos() {
        return qos;
    }

    public void setResCode(short resCode) {
        this.resCode = resCode;
    }

    public short getResCode() {
        return resCode;
    }

    public com.netease.nimlib.session.request.TaskState getRequest() {
        return request;
    }

    public com.netease.nimlib.session.task.TaskState getState() {
        return state;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isSchedulable() {
        return request != null && !finished;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Sent again when the login comes back: the session sends it on its next sendReport, nothing waits here. */
    public void start() {
    }

    public void onResponse(com.netease.nimlib.session.packet.Response response) {
        finished = true;
        resCode = response.getResCode();
    }

    public void onTimeout() {
        fail((short) 408);
    }

    public void fail(short code) {
        finished = true;
        resCode = code;
    }
}
