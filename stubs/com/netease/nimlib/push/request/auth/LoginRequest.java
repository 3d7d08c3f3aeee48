// Stand-in for the NIM SDK's com.netease.nimlib.push.request.auth.LoginRequest (missing from the checkout): the login
// packet with its properties (account, token, app key, device).
package com.netease.nimlib.push.request.auth;

import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.push.packet.marshal.PropertySet;

public class LoginRequest extends Request {
    private PropertySet properties;

    public LoginRequest() {
        super(2, 2);
    }

    public void setProperties(PropertySet properties) {
        this.properties = properties;
    }

    public PropertySet getProperties() {
        return properties;
    }
}
