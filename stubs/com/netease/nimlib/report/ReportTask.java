// Stand-in for the NIM SDK's com.netease.nimlib.report.ReportTask (missing from the checkout): a packet handed to a
// link with its quality of service and the result code it ends with.
package com.netease.nimlib.report;

import com.netease.nimlib.protocol.request.TaskState;

public class ReportTask {
    private final TaskState task;
    private final int qos;
    private short resCode = 200;

    public ReportTask(TaskState task, int qos) {
        this.task = task;
        this.qos = qos;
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
}
