// Stand-in for the NIM IM SDK's com.netease.nimlib.report.RequestCallback2 (missing from the checkout): a request the
// session sends, waiting for its answer; onResponse (by default onComplete, which hands it to the request's onAnswer) gets
// the answer, or a failed one when it times out or can't go.
package com.netease.nimlib.report;

import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.session.request.TaskState;
import com.netease.nimlib.session.response.Response;
import com.netease.nimlib.session.task.TaskPriority;

public class RequestCallback2 extends ReportTask {
    private static final int TIMEOUT_SECONDS = 30;

    public RequestCallback2(TaskState request) {
        this(request, TaskPriority.NORMAL);
    }

    public RequestCallback2(TaskState request, TaskPriority priority) {
        super(request, TIMEOUT_SECONDS);
    }

    public void onComplete(Response response) {
        handleResponse(response);
    }

    public void handleResponse(Response response) {
        getRequest().onAnswer(response);
    }

    public void onResponse(Response response) {
        onComplete(response);
    }

    @Override
    public void onResponse(com.netease.nimlib.session.packet.Response response) {
        super.onResponse(response);
        onResponse(response instanceof Response ? (Response) response : new Response(response.getHeader()));
    }

    @Override
    public void fail(short code) {
        super.fail(code);
        a_2 header = new a_2(getState().getServiceId(), getState().getCommandId());
        header.setSerialId(getState().getHeader().getSerial());
        header.b(code);
        onResponse(getRequest().answer(header));
    }
}
