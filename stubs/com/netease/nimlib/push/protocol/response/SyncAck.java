// Stand-in for the NIM SDK's com.netease.nimlib.push.protocol.response.SyncAck (missing from the checkout): the answer
// that ends the post-login sync, with the count of synced items (0: nothing new, not stored).
package com.netease.nimlib.push.protocol.response;

import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.session.response.Response;

public class SyncAck extends Response {
    private final long syncCount;

    public SyncAck(a_2 header, long syncCount) {
        super(header);
        this.syncCount = syncCount;
    }

    public long getSyncCount() {
        return syncCount;
    }
}
