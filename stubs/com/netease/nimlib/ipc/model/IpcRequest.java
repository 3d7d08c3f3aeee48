// Stand-in for the NIM SDK's com.netease.nimlib.ipc.model.IpcRequest (missing from the checkout): a request from the UI
// process for the push process's link.
package com.netease.nimlib.ipc.model;

public class IpcRequest {
    private final IpcMessage message;

    public IpcRequest(IpcMessage message) {
        this.message = message;
    }

    public IpcMessage getMessage() {
        return message;
    }
}
