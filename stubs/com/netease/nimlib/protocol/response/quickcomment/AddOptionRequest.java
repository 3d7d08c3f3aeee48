// Stand-in for the NIM SDK's com.netease.nimlib.protocol.response.quickcomment.AddOptionRequest (missing from the
// checkout; an answer, under the SDK's name): the answer to adding a quick comment (MessageRefResponse): the server time of the change.
package com.netease.nimlib.protocol.response.quickcomment;

import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.push.packet.a_2;

public class AddOptionRequest extends Response {
    private final long time;

    public AddOptionRequest(a_2 header, long time) {
        super(header);
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
