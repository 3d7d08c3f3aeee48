// Stand-in for the NIM IM SDK's com.netease.nimlib.mixpush.request.PushRequest (missing from the checkout): binds a vendor
// push token to the login (none: unbinds); its answer is a MixPushResponse.
package com.netease.nimlib.mixpush.request;

import com.netease.nimlib.mixpush.model.PushConfig;
import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.session.request.Request;
import com.netease.nimlib.session.response.Response;
import com.netease.nimlib.session.response.mixpush.MixPushResponse;

public class PushRequest extends Request {
    private final PushConfig config;

    public PushRequest(PushConfig config) {
        super(3, 7);
        this.config = config;
    }

    public PushConfig getConfig() {
        return config;
    }

    @Override
    public Response answer(a_2 header) {
        return new MixPushResponse(header);
    }
}
