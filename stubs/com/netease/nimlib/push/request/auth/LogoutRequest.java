// Stand-in for the NIM SDK's com.netease.nimlib.push.request.auth.LogoutRequest (missing from the checkout): the logout
// packet (no body).
package com.netease.nimlib.push.request.auth;

import com.netease.nimlib.biz.request.Request;

public class LogoutRequest extends Request {
    public LogoutRequest() {
        super(2, 3);
    }
}
