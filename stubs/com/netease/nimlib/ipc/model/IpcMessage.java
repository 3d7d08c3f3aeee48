// Stand-in for the NIM SDK's com.netease.nimlib.ipc.model.IpcMessage (missing from the checkout): a message that the UI
// process hands to the push process for the link, its id and its packed body.
package com.netease.nimlib.ipc.model;

public class IpcMessage {
    private final int id;
    private final byte[] payload;

    public IpcMessage(int id, byte[] payload) {
        this.id = id;
        this.payload = payload;
    }

    public int getId() {
        return id;
    }

    public byte[] getPayload() {
        return payload;
    }
}
