// Stand-in for the NIM SDK's native RTS net client com.netease.nimlib.rts.internal.net.NetClient (missing from the
// checkout; a native engine): no tunnel server can be reached, so each connect is answered, on the session's worker,
// with the auth result 101 (connect failed); nothing is ever sent.
package com.netease.nimlib.rts.internal.net;

import android.os.Handler;

public class NetClient {
    public interface NetCallback {
        void onReady();

        void onClosed();

        void onAuthResult(auth_result authResult);

        void onData(byte[] data, int len, long sequence, long remoteTimestamp);

        void onProgress(long sended, int count);

        void onUserInfo(user_info userInfo);

        void onError(int errorCode);
    }

    private final NetCallback callback;
    private final Handler worker;
    private boolean released;

    public NetClient(NetCallback callback, Handler worker) {
        this.callback = callback;
        this.worker = worker;
    }

    public boolean isValid() {
        return !released;
    }

    public boolean connect(net_config config) {
        if (released) {
            return false;
        }
        Runnable failed = () -> {
            auth_result result = new auth_result();
            result.code = 101;
            callback.onAuthResult(result);
        };
        if (worker != null) {
            worker.post(failed);
        } else {
            failed.run();
        }
        return true;
    }

    public boolean isRunning() {
        return false;
    }

    public boolean send(byte[] data, int len, long timeStamp) {
        return false;
    }

    public void stop() {
    }

    public void release() {
        released = true;
    }
}
