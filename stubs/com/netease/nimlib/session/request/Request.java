// Stand-in for the NIM IM SDK's com.netease.nimlib.session.request.Request (missing from the checkout): a request of an
// SDK part (uploads, chat rooms) that goes out through the session.
package com.netease.nimlib.session.request;

public class Request extends TaskState {
    public Request(int serviceId, int commandId) {
        super(serviceId, commandId);
    }
}
