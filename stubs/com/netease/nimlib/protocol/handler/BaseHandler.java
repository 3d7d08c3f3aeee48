// Stand-in for the NIM SDK's com.netease.nimlib.protocol.handler.BaseHandler (missing from the checkout): the base of
// the handlers that take an incoming response packet; an answer ends the SDK call of the request it answers.
package com.netease.nimlib.protocol.handler;

import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.protocol.request.TaskState;
import com.netease.nimlib.protocol.response.Response;

public abstract class BaseHandler {
    public abstract void handleResponse(Response response);

    /** The request packet that this answer answers (null when none is known). */
    protected TaskState getRequest(Response response) {
        return response.getRequest();
    }

    /** Ends the SDK call waiting for the answered request with the answer's code and the result. */
    protected void notifyResult(Response response, Object result) {
        TaskState request = getRequest(response);
        InvocationRequest invocation = request == null ? null : request.getInvocation();
        if (invocation != null) {
            invocation.setCode(response.getResCode()).setData(result).cancel();
        }
    }
}
