// Stand-in for the NIM IM SDK's com.netease.nimlib.session.response.mixpush.MixPushResponse (missing from the checkout):
// the server's answer to a push token binding.
package com.netease.nimlib.session.response.mixpush;

import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.session.response.Response;

public class MixPushResponse extends Response {
    public MixPushResponse(a_2 header) {
        super(header);
    }
}
