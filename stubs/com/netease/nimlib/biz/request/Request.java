// Stand-in for the NIM SDK's com.netease.nimlib.biz.request.Request (missing from the checkout): a request of the push
// process's own (login, logout, sync) sent on the IM link.
package com.netease.nimlib.biz.request;

import com.netease.nimlib.session.request.TaskState;

public class Request extends TaskState {
    public Request(int serviceId, int commandId) {
        super(serviceId, commandId);
    }
}
