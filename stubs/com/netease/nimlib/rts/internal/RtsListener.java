// Stand-in for the NIM SDK's com.netease.nimlib.rts.internal.RtsListener (missing from the checkout): the owner of an
// RTS session hears its state, data and errors.
package com.netease.nimlib.rts.internal;

public interface RtsListener {
    void onReady();

    void onClosed();

    void onConnectResult(int code, String filePath, String fileName);

    void onData(byte[] data, int len, long sequence, long remoteTimestamp);

    void onProgress(long sended, int count);

    void onUserInfo(long clientId);

    void onError(int errorCode);
}
