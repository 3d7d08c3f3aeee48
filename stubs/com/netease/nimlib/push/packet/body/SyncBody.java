// Stand-in for the NIM SDK's com.netease.nimlib.push.packet.body.SyncBody (missing from the checkout): the body of a
// resync request: the last sequence number received and a flag.
package com.netease.nimlib.push.packet.body;

public class SyncBody {
    private int lastSeq;
    private int flag;

    public void set(int lastSeq, int flag) {
        this.lastSeq = lastSeq;
        this.flag = flag;
    }

    public int getLastSeq() {
        return lastSeq;
    }

    public int getFlag() {
        return flag;
    }
}
