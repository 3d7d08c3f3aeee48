// Stand-in for the NIM SDK's com.netease.nimlib.biz.response.Response (missing from the checkout): answers that the push
// process makes itself; Failure answers a request with an error code (e.g. 408 when the login timed out).
package com.netease.nimlib.biz.response;

import com.netease.nimlib.push.packet.a_2;

public class Response {

    public static class Failure extends com.netease.nimlib.session.response.Response.Result {
        private Failure(a_2 header, short code) {
            super(header, code);
        }

        public static Failure create(a_2 header, short code) {
            return new Failure(header, code);
        }
    }
}
