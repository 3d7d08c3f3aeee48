// Stand-in for the NIM IM SDK's own com.netease.nimlib.session.TaskDispatcher (missing from the checkout): sends the
// request of a service call through the session core (nimlib.session.SessionManager) and, when its answer comes (or it
// fails: logged out, timed out), lets the request take the answer and ends the call with the answer's code.
package com.netease.nimlib.session;

import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.report.RequestCallback2;
import com.netease.nimlib.session.request.TaskState;
import com.netease.nimlib.session.response.Response;

public class TaskDispatcher {
    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public boolean sendMessage(final TaskState task) {
        return SessionManager.getInstance().sendReport(new RequestCallback2(task) {
            @Override
            public void onResponse(Response response) {
                task.onAnswer(response);
                InvocationRequest invocation = task.getInvocation();
                if (invocation != null) {
                    invocation.setCode(response.getResultCode()).cancel();
                }
            }
        });
    }
}
