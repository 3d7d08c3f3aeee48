// Stand-in for the NIM SDK's com.netease.nimlib.push.request.sync.SyncRequest (missing from the checkout): the resync
// packet (type 4, sub type 4) with its body.
package com.netease.nimlib.push.request.sync;

import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.push.packet.body.SyncBody;

public class SyncRequest extends Request {
    private SyncBody body;

    public SyncRequest() {
        super(4, 4);
    }

    public void setBody(SyncBody body) {
        this.body = body;
    }

    public SyncBody getBody() {
        return body;
    }
}
