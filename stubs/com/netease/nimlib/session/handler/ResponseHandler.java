// Stand-in for the NIM SDK's com.netease.nimlib.session.handler.ResponseHandler (missing from the checkout): the base
// of the handlers that take an answer of the IM link (the login and sync answers of push.login).
package com.netease.nimlib.session.handler;

import com.netease.nimlib.session.response.Response;

public abstract class ResponseHandler {
    public abstract void handleResponse(Response response);
}
