// Stand-in for the NIM SDK's com.netease.nimlib.rts.internal.RtsSessionBase (missing from the checkout): what an RTS
// session offers its owner.
package com.netease.nimlib.rts.internal;

public abstract class RtsSessionBase {
    public abstract boolean start(RtsConfig config) throws IllegalArgumentException;

    public abstract boolean isRunning();

    public abstract boolean sendData(byte[] data, int len, long timeStamp);

    public abstract void close();
}
