// Stand-in for the NIM SDK's com.netease.nimlib.protocol.handler.BaseHandler (missing from the checkout): the base of
// the handlers that take an incoming response packet.
package com.netease.nimlib.protocol.handler;

import com.netease.nimlib.protocol.response.Response;

public abstract class BaseHandler {
    public abstract void handleResponse(Response response);
}
