// Stand-in for the NIM SDK's com.netease.nimlib.protocol.response.quickcomment.UpdateOptionsRequest (missing from the
// checkout; an answer, under the SDK's name): the answer to removing a quick comment (MessageDetailResponse): the server time of the change.
package com.netease.nimlib.protocol.response.quickcomment;

import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.push.packet.a_2;

public class UpdateOptionsRequest extends Response {
    private final long time;

    public UpdateOptionsRequest(a_2 header, long time) {
        super(header);
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
