// Stand-in for the NIM SDK's com.netease.nimlib.d.b.i (renamed i_2; missing from the checkout): the base of the
// handlers of incoming link responses. b(response) is the request it answers (null for a notification);
// a(response, result) answers the service call that sent that request with the response's code and the result.
package com.netease.nimlib.d.b;

import com.netease.nimlib.d.d.a_2;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.protocol.request.TaskState;

public abstract class i_2 {
    public abstract void a(a_2 response);

    protected TaskState b(a_2 response) {
        return response.getRequest();
    }

    protected void a(a_2 response, Object result) {
        TaskState request = b(response);
        InvocationRequest call = request instanceof Caller ? ((Caller) request).call() : null;
        if (call != null) {
            call.setCode(response.getResCode()).setData(result).cancel();
        }
    }

    /** A request sent for a service call, which waits for its answer. */
    public interface Caller {
        InvocationRequest call();
    }
}
