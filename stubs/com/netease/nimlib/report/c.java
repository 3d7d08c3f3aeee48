// Stand-in for the NIM SDK's com.netease.nimlib.report.c (missing from the checkout): a request sent on the IM link
// together with its answer handler a(response).
package com.netease.nimlib.report;

import com.netease.nimlib.protocol.request.Request;

public class c {
    private final Request request;
    private final com.netease.nimlib.d.f.b policy;

    public c(Request request, com.netease.nimlib.d.f.b policy) {
        this.request = request;
        this.policy = policy;
    }

    public Request getRequest() {
        return request;
    }

    public com.netease.nimlib.d.f.b getPolicy() {
        return policy;
    }

    public void a(com.netease.nimlib.d.d.a_2 result) {
    }
}
