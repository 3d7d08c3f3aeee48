// Stand-in for the NIM SDK's com.netease.nimlib.push.net.NetConnection (missing from the checkout): the push process's IM
// link. NetEase's IM servers can't be had: connecting reports the link down (0) to the listener, and packets handed to
// it while it is down are dropped.
package com.netease.nimlib.push.net;

import android.util.Log;

import com.netease.nimlib.ipc.model.IpcRequest;
import com.netease.nimlib.push.net.lbs.LBSAddress;
import com.netease.nimlib.session.request.TaskState;
import com.netease.nimlib.session.response.Response;

public class NetConnection extends PushConnection {
    private static final String TAG = "NetConnection";
    private final Listener listener;
    private boolean paused;

    public NetConnection(Listener listener, Object config, Object codec) {
        this.listener = listener;
    }

    @Override
    public void connect(LBSAddress address) {
        connected = false;
        Log.i(TAG, "no IM server to connect to (" + address + ")");
        listener.onNetResult(0);
    }

    public void send(TaskState request) {
        if (!connected) {
            Log.i(TAG, "not connected, dropped " + request.getServiceId() + "/" + request.getCommandId());
        }
    }

    public void sendIpc(IpcRequest message) {
        if (!connected) {
            Log.i(TAG, "not connected, dropped an IPC request");
        }
    }

    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /** The network changed: the link is dropped, to be opened again. */
    public void refresh() {
        disconnect();
    }

    public void stop() {
        disconnect();
    }

    public interface Listener {
        /** The link's state: 0 down, 2 up. */
        void onNetResult(int code);

        void onResponse(Response.Result result);

        void onIdle();

        void onNetworkReady();
    }
}
