// Stand-in for the NIM SDK's com.netease.nimlib.sync.ack.record.AckRecord (missing from the checkout): the last sequence
// number received from the server and acknowledged.
package com.netease.nimlib.sync.ack.record;

public class AckRecord {
    public static final AckRecord instance = new AckRecord();
    private volatile int lastSeq;

    public int getLastSeq() {
        return lastSeq;
    }

    public void setLastSeq(int lastSeq) {
        this.lastSeq = lastSeq;
    }
}
